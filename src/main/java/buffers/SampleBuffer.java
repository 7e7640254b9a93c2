package buffers;

import java.math.BigInteger;

import bundle.ParamSource;

/**
 * Unwraps a counter of the given bit width that rolls over to 0: each reading adds its distance
 * from the last one, modulo 2^bits, to the running total.
 */
public class SampleBuffer extends ParamSource {

    private final long mask;
    private BigInteger total;
    private long last;

    public SampleBuffer(int bits) {
        this.mask = (1L << bits) - 1;
    }

    @Override
    public BigInteger accumulate(int raw) {
        long value = raw & mask;
        if (total == null) {
            // The first reading starts the total.
            total = BigInteger.valueOf(value);
        } else {
            total = total.add(BigInteger.valueOf((value - last) & mask));
        }
        last = value;
        return total;
    }
}
