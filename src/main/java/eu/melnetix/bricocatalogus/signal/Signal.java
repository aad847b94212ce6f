package eu.melnetix.bricocatalogus.signal;

/**
 * A signal that handlers can listen to.
 */
public interface Signal<T> {

    void add(Handler<T> handler);

    /** The handler is called on the next dispatch only. */
    void addOnce(Handler<T> handler);

    void remove(Handler<T> handler);

    /**
     * SignalImpl calls this on the dispatching thread.
     */
    interface Handler<T> {
        void onDispatch(T data);
    }
}
