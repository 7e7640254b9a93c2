package immutable;

import java.util.AbstractList;

/**
 * A list that cannot change after it is made.
 */
public final class FixedList extends AbstractList<Object> {

    private final Object[] items;

    public FixedList(Object... items) {
        this.items = items.clone();
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
