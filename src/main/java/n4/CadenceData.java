package n4;

import bundle.Ticks;

import com.velvono.xertebc.Rollover;

import java.math.BigInteger;

/**
 * Crank cadence from a power meter's 16-bit crank revolution count and 16-bit event time
 * (1/1024 s), both unwrapped past their roll-over. The fields are typed as the packet processor
 * reads them: the time totals as Ticks, the revolution totals as BigInteger, valid as Boolean.
 */
public final class CadenceData {
    /** A running total that can be read as ticks. */
    public static final class Counter implements Ticks {
        public final Rollover rollover = new Rollover(16);
        public BigInteger total = BigInteger.ZERO;

        public void push(int raw) {
            total = rollover.push(raw);
        }

        @Override
        public Number value() {
            return total;
        }

        /** Reads the total again from the counter. */
        @Override
        public void refresh() {
            total = rollover.value();
        }
    }

    public final Counter time = new Counter();
    public final Counter revs = new Counter();
    /** Event time totals (1/1024 s) at the previous and the latest crank event. */
    public Object startTicks = new Counter();
    public Object endTicks = time;
    /** Revolution totals at the previous and the latest event. */
    public Object countPrev = BigInteger.ZERO;
    public Object countNow = BigInteger.ZERO;
    /** True when the last packet brought a new crank event (the rider is pedalling). */
    public Object valid = Boolean.FALSE;
    /** Revolutions per minute, 0 while coasting. */
    public double rate = 0.0;
    public int lastTime = Integer.MIN_VALUE;
    public int lastRevs = Integer.MIN_VALUE;

    public void update(int eventTime, int revolutions) {
        if (eventTime == lastTime && revolutions == lastRevs) {
            valid = Boolean.FALSE;
            rate = 0.0;
            return;
        }
        Counter previousTime = new Counter();
        previousTime.total = time.total;
        startTicks = previousTime;
        countPrev = revs.total;
        time.push(eventTime);
        revs.push(revolutions);
        endTicks = time;
        countNow = revs.total;
        boolean first = lastTime == Integer.MIN_VALUE;
        lastTime = eventTime;
        lastRevs = revolutions;
        double dTicks = time.total.subtract(previousTime.total).doubleValue();
        double dRevs = revs.total.subtract((BigInteger) countPrev).doubleValue();
        valid = !first && dRevs > 0;
        rate = !first && dTicks > 0 ? dRevs * 60.0 * 1024.0 / dTicks : 0.0;
    }
}
