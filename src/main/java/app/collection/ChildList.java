package app.collection;

/**
 * An array-backed list whose removed entries are first replaced by Sentinels.REMOVED (modified
 * is then set); get skips nothing, so callers compare against their own entries.
 */
public final class ChildList {
    public Object[] values = new Object[10];
    public int size;
    public boolean modified;

    public final int size() {
        return this.size;
    }

    public final Object get(int index) {
        return this.values[index];
    }
}
