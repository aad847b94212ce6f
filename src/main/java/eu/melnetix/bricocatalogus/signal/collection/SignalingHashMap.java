/*
 * Extends HashMap so that put, putAll, remove and removeAll also report to two signals. The add
 * signal gets the values stored under keys that were absent, and the remove signal gets the values
 * taken out. Each signal carries a list and is dispatched synchronously after the map has changed.
 * The batch methods dispatch once per batch, and not at all when nothing qualifies.
 */
package eu.melnetix.bricocatalogus.signal.collection;

import eu.melnetix.bricocatalogus.signal.Signal;
import eu.melnetix.bricocatalogus.signal.SignalFactory.SignalImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A hash map that dispatches the values whose keys were new on put, and the removed values on remove.
 */
public class SignalingHashMap<K, V> extends HashMap<K, V> implements SignalingMap<K, V> {

    private final SignalImpl<List<V>> _addSignal = new SignalImpl<List<V>>();
    private final SignalImpl<List<V>> _removeSignal = new SignalImpl<List<V>>();

    @Override
    public Signal<List<V>> getAddSignal() {
        return _addSignal;
    }

    @Override
    public Signal<List<V>> getRemoveSignal() {
        return _removeSignal;
    }

    @Override
    public V put(K key, V value) {
        // Checked before the put, because the returned old value is null both for a new key and
        // for a key mapped to null.
        boolean isNew = !containsKey(key);
        V old = super.put(key, value);
        // Replacing the value of an existing key dispatches nothing.
        if (isNew) {
            List<V> added = new ArrayList<V>();
            added.add(value);
            _addSignal.dispatch(added);
        }
        return old;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        List<V> added = new ArrayList<V>();
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            if (!containsKey(entry.getKey())) {
                added.add(entry.getValue());
            }
            // super.put keeps each entry from dispatching alone; all new values go out in one list
            // after the loop.
            super.put(entry.getKey(), entry.getValue());
        }
        dispatchIfAny(_addSignal, added);
    }

    @Override
    public V remove(Object key) {
        // containsKey is used rather than a null check, because a key mapped to null still counts
        // as removed and sends a list holding null.
        boolean existed = containsKey(key);
        V removed = super.remove(key);
        if (existed) {
            List<V> values = new ArrayList<V>();
            values.add(removed);
            _removeSignal.dispatch(values);
        }
        return removed;
    }

    public void removeAll(Collection<K> keys) {
        List<V> removed = new ArrayList<V>();
        for (K key : keys) {
            // Keys not in the map are skipped and add nothing to the list.
            if (containsKey(key)) {
                removed.add(super.remove(key));
            }
        }
        dispatchIfAny(_removeSignal, removed);
    }

    @Override
    public Map<K, V> clone() {
        // Returns a plain HashMap copy with no signals or handlers attached.
        return new HashMap<K, V>(this);
    }

    private void dispatchIfAny(SignalImpl<List<V>> signal, List<V> values) {
        if (!values.isEmpty()) {
            signal.dispatch(values);
        }
    }
}
