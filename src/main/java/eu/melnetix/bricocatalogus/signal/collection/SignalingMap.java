package eu.melnetix.bricocatalogus.signal.collection;

import eu.melnetix.bricocatalogus.signal.Signal;

import java.util.List;
import java.util.Map;

/**
 * A map that signals the values added to it and removed from it.
 */
public interface SignalingMap<K, V> extends Map<K, V> {

    /**
     * Handlers of this signal receive the added values as a list.
     */
    Signal<List<V>> getAddSignal();

    Signal<List<V>> getRemoveSignal();

    /** A plain copy of the entries. */
    Map<K, V> clone();
}
