package collections;

import java.util.LinkedHashSet;

/**
 * A small set that keeps insertion order.
 */
public class CompactSet extends LinkedHashSet<Object> {

    public CompactSet(int initialCapacity) {
        super(Math.max(initialCapacity, 4));
    }
}
