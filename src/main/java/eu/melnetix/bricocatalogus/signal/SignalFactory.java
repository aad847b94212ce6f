/*
 * Makes signals that keep their handlers in lists and call them synchronously from dispatch.
 * Adding and removing handlers lock the signal. dispatch copies the handler list under the lock
 * and calls the handlers after releasing it.
 */
package eu.melnetix.bricocatalogus.signal;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates signals.
 */
@Singleton
public class SignalFactory {

    @Inject
    public SignalFactory() {
    }

    public <T> SignalImpl<T> createSignal() {
        // Returns a new, independent signal on each call.
        return new SignalImpl<T>();
    }

    /**
     * A signal that its owner dispatches. Handlers run on the dispatching thread.
     */
    public static class SignalImpl<T> implements Signal<T> {

        private final List<Handler<T>> _handlers = new ArrayList<Handler<T>>();
        /**
         * Handlers added with addOnce are also in _handlers; this list marks which ones dispatch
         * drops.
         */
        private final List<Handler<T>> _onceHandlers = new ArrayList<Handler<T>>();

        public SignalImpl() {
        }

        @Override
        public synchronized void add(Handler<T> handler) {
            _handlers.add(handler);
        }

        @Override
        public synchronized void addOnce(Handler<T> handler) {
            _handlers.add(handler);
            _onceHandlers.add(handler);
        }

        @Override
        public synchronized void remove(Handler<T> handler) {
            _handlers.remove(handler);
            _onceHandlers.remove(handler);
        }

        /**
         * Once-handlers are dropped before any handler runs. A handler that adds or removes
         * handlers therefore changes only later dispatches. A handler that throws stops the rest
         * of this dispatch, and a handler added twice is called twice.
         */
        public void dispatch(T data) {
            List<Handler<T>> handlers;
            synchronized (this) {
                handlers = new ArrayList<Handler<T>>(_handlers);
                for (Handler<T> once : _onceHandlers) {
                    _handlers.remove(once);
                }
                _onceHandlers.clear();
            }
            for (Handler<T> handler : handlers) {
                handler.onDispatch(data);
            }
        }
    }
}
