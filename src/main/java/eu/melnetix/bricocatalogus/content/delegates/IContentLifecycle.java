package eu.melnetix.bricocatalogus.content.delegates;

import eu.melnetix.bricocatalogus.content.IContent;
import eu.melnetix.bricocatalogus.signal.Signal;

/**
 * The ready state of one IContent; handlers are called with the content on each change.
 */
public interface IContentLifecycle {

    /** Declared from least to most ready. */
    enum ReadyState {
        UNLOADED,
        LOADING,
        READY_TO_DISPLAY
    }

    ReadyState getReadyState();

    /**
     * In ContentLifecycle these handlers run on every state change, not only on READY_TO_DISPLAY.
     */
    void addReadyToDisplayHandler(Signal.Handler<IContent> handler);

    void removeReadyToDisplayHandler(Signal.Handler<IContent> handler);
}
