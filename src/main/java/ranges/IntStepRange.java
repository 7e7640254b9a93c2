/*
 * Iterates an inclusive int range by passing first, last and step unchanged to IntRangeIterator;
 * the constructor rejects a zero or negative step before any field is set.
 */
package ranges;

import java.util.Iterator;

import iteration.IntRangeIterator;

/**
 * The ints from first to last inclusive, stepping by step (> 0).
 */
public final class IntStepRange implements Iterable<Integer> {

    public final int first;
    public final int last;
    public final int step;

    public IntStepRange(int first, int last, int step) {
        if (step <= 0) {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
        this.first = first;
        this.last = last;
        this.step = step;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntRangeIterator(first, last, step);
    }
}
