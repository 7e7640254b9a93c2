package ranges;

import java.util.Iterator;

import iteration.IntRangeIterator;

/**
 * Ranges of ints to loop over.
 */
public final class IntRanges {

    private IntRanges() {
    }

    /** from, from + 1, ..., to - 1; empty when to <= from. */
    public static Iterable<Integer> until(final int from, final int to) {
        return new Iterable<Integer>() {
            @Override
            public Iterator<Integer> iterator() {
                return new IntRangeIterator(from, to - 1, 1);
            }
        };
    }
}
