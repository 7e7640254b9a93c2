package n4;

import bundle.Ticks;

import com.velvono.xertebc.Rollover;

import java.math.BigInteger;

/**
 * Crank cadence from a power meter's 16-bit crank revolution count and 16-bit event time
 * (1/1024 s), both unwrapped past their roll-over. The fields are typed as the packet processor
 * reads them: the totals it hands to the rate estimate as Ticks, the revolution totals as
 * BigInteger, valid as Boolean.
 */
public final class CadenceData {
    /** A running total that can be read as ticks. */
    public static final class Counter implements Ticks {
        public final Rollover rollover = new Rollover(16);
        public BigInteger total = BigInteger.ZERO;
        /** True for an event time (1/1024 s), read in ms; false for a plain count. */
        public final boolean millis;

        public Counter(boolean millis) {
            this.millis = millis;
        }

        public void push(int raw) {
            total = rollover.push(raw);
        }

        @Override
        public Number value() {
            return millis ? total.multiply(BigInteger.valueOf(1000)).divide(BigInteger.valueOf(1024)) : total;
        }

        /** Reads the total again from the counter. */
        @Override
        public void refresh() {
            total = rollover.value();
        }
    }

    public final Counter time = new Counter(true);
    public final Counter revs = new Counter(false);
    /**
     * What the packet processor hands to the rate estimate: the event time total in ms
     * (endTicks) and the revolution total (startTicks).
     */
    public Object startTicks = revs;
    public Object endTicks = time;
    /** Revolution totals at the previous and the latest event. */
    public Object countPrev = BigInteger.ZERO;
    public Object countNow = BigInteger.ZERO;
    /**
     * True when the last packet brought no new crank event (the same count and time again): the
     * processor restarts its 3 s zero-power clock only on a new event.
     */
    public Object valid = Boolean.FALSE;
    /** Revolutions per minute, 0 while coasting. */
    public double rate = 0.0;
    public int lastTime = Integer.MIN_VALUE;
    public int lastRevs = Integer.MIN_VALUE;

    /** The fields in the order the packet carries them: revolution count, then event time. */
    public void update(int revolutions, int eventTime) {
        if (eventTime == lastTime && revolutions == lastRevs) {
            valid = Boolean.TRUE;
            rate = 0.0;
            return;
        }
        BigInteger previousTime = time.total;
        countPrev = revs.total;
        time.push(eventTime);
        revs.push(revolutions);
        countNow = revs.total;
        boolean first = lastTime == Integer.MIN_VALUE;
        lastTime = eventTime;
        lastRevs = revolutions;
        double dTicks = time.total.subtract(previousTime).doubleValue();
        double dRevs = revs.total.subtract((BigInteger) countPrev).doubleValue();
        valid = Boolean.FALSE;
        rate = !first && dTicks > 0 ? dRevs * 60.0 * 1024.0 / dTicks : 0.0;
    }
}
