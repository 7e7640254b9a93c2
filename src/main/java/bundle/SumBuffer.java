package bundle;

import java.math.BigInteger;

/**
 * Sums the steps of a counter of the given bit width that rolls over to 0: each added reading
 * contributes its distance from the previous one, modulo 2^bits.
 */
public class SumBuffer {

    private final long mask;
    private BigInteger sum = BigInteger.ZERO;
    private long last;
    private boolean started;

    public SumBuffer(int bits) {
        this.mask = bits >= 64 ? -1L : (1L << bits) - 1;
    }

    /** Adds a raw counter reading; the first reading only sets the starting point. */
    public synchronized void add(long raw) {
        long value = raw & mask;
        if (started) {
            sum = sum.add(BigInteger.valueOf((value - last) & mask));
        }
        last = value;
        started = true;
    }

    /** The total counted since the first reading. */
    public synchronized BigInteger getSum() {
        return sum;
    }
}
