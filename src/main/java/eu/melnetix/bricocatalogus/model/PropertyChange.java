/*
 * Records which property of a source object changed, with its old and new values, as carried by
 * the model's changed signals. Only the name and the new value have getters.
 */
package eu.melnetix.bricocatalogus.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A change of one property of a source object.
 */
public class PropertyChange<T> {

    private final T _source;
    private final String _propertyName;
    private final Object _oldValue;
    private final Object _newValue;

    public PropertyChange(T source, String propertyName, Object oldValue, Object newValue) {
        _source = source;
        _propertyName = propertyName;
        _oldValue = oldValue;
        _newValue = newValue;
    }

    /**
     * Wraps one change in a new mutable list, the shape the changed signals carry.
     */
    public static <T> List<PropertyChange<T>> createList(T source, String propertyName, Object oldValue, Object newValue) {
        List<PropertyChange<T>> changes = new ArrayList<PropertyChange<T>>();
        changes.add(new PropertyChange<T>(source, propertyName, oldValue, newValue));
        return changes;
    }

    public String getPropertyName() {
        return _propertyName;
    }

    public Object getNewValue() {
        return _newValue;
    }
}
