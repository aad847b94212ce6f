/*
 * Holds the ready state of one IContent and tells handlers when it changes by dispatching the
 * owner, not the state. Handlers then read getReadyState. setReadyState changes the state and
 * dispatches only when the new value differs, and the dispatch runs on the caller's thread.
 */
package eu.melnetix.bricocatalogus.content.delegates;

import eu.melnetix.bricocatalogus.content.IContent;
import eu.melnetix.bricocatalogus.signal.Signal;
import eu.melnetix.bricocatalogus.signal.SignalFactory;

/**
 * Keeps the ready state of its owner and dispatches the owner, on the calling thread, when the
 * state changes. Starts UNLOADED.
 */
public class ContentLifecycle implements IContentLifecycle {

    private final IContent _owner;
    private final SignalFactory.SignalImpl<IContent> _readyStateChangedSignal;
    /**
     * volatile, so getReadyState on another thread sees the latest value without taking the lock.
     */
    private volatile ReadyState _readyState = ReadyState.UNLOADED;

    public ContentLifecycle(IContent owner, SignalFactory signalFactory) {
        _owner = owner;
        _readyStateChangedSignal = signalFactory.createSignal();
    }

    @Override
    public ReadyState getReadyState() {
        return _readyState;
    }

    public void setReadyState(ReadyState readyState) {
        // The compare and the set share the lock, so two callers setting the same state produce
        // only one dispatch.
        synchronized (this) {
            if (_readyState == readyState) {
                return;
            }
            _readyState = readyState;
        }
        // Dispatched outside the lock, so handlers can call back into this object; the state they
        // read may already have moved on.
        _readyStateChangedSignal.dispatch(_owner);
    }

    @Override
    public void addReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readyStateChangedSignal.add(handler);
    }

    @Override
    public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readyStateChangedSignal.remove(handler);
    }
}
