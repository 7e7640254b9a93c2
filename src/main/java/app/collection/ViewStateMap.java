package app.collection;

import java.util.ArrayList;

/** A small map kept as two parallel lists, with access by index as well as by key. */
public final class ViewStateMap {
    public final ArrayList<Object> keys;
    public final ArrayList<Object> values;

    public ViewStateMap(int capacity) {
        this.keys = new ArrayList<>(capacity);
        this.values = new ArrayList<>(capacity);
    }

    /** The index of key (by identity or equals), or -1. */
    public final int indexOf(Object key) {
        return this.keys.indexOf(key);
    }

    public final Object get(Object key) {
        int index = indexOf(key);
        return index < 0 ? null : this.values.get(index);
    }

    /** Returns the previous value, or null. */
    public final Object put(Object key, Object value) {
        int index = indexOf(key);
        if (index >= 0) {
            return this.values.set(index, value);
        }
        this.keys.add(key);
        this.values.add(value);
        return null;
    }

    public final Object valueAt(int index) {
        return this.values.get(index);
    }

    public final Object removeAt(int index) {
        this.keys.remove(index);
        return this.values.remove(index);
    }

    /** Returns the removed value, or null when key was absent. */
    public final Object remove(Object key) {
        int index = indexOf(key);
        return index < 0 ? null : removeAt(index);
    }
}
