package iteration;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Steps through the ints of a range; hasNext is a field so loops can read it directly.
 */
public class IntRangeIterator implements Iterator<Integer> {

    private final int last;
    private final int step;
    private int next;
    public boolean hasNext;

    /** Counts from first to last inclusive by step (step > 0); empty when first > last. */
    public IntRangeIterator(int first, int last, int step) {
        this.last = last;
        this.step = step;
        this.next = first;
        this.hasNext = first <= last;
    }

    public int nextInt() {
        if (!hasNext) {
            throw new NoSuchElementException();
        }
        int value = next;
        if ((long) value + step > last) {
            hasNext = false;
        } else {
            next = value + step;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public Integer next() {
        return nextInt();
    }
}
