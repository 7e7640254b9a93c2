package com.velvono.xertebc;

import java.math.BigInteger;

/**
 * Unwraps a counter that rolls over at 2^bits (revolution counts, event times, accumulated
 * torque) into an ever-growing total.
 */
public class Rollover {
    public final int bits;
    public final BigInteger modulus;
    public BigInteger total = BigInteger.ZERO;
    public long last;
    public boolean started = false;

    public Rollover(int bits) {
        this.bits = bits;
        this.modulus = BigInteger.ONE.shiftLeft(bits);
    }

    /**
     * Adds the step from the previous raw reading, taken modulo 2^bits so a wrap counts forward.
     * The first reading starts the total at its own value. Returns the new total.
     */
    public BigInteger push(long raw) {
        long masked = raw & (modulus.longValue() - 1);
        if (!started) {
            total = BigInteger.valueOf(masked);
            started = true;
        } else {
            total = total.add(BigInteger.valueOf(masked - last).mod(modulus));
        }
        last = masked;
        return total;
    }

    public BigInteger value() {
        return total;
    }
}
