/*
 * Derives a rotation rate from successive readings held in two SumBuffers, 32 entries for the
 * first argument of update and 16 for the second. Each update with a new second value adds both
 * readings. From the second accepted update on, it sets rate from how much each buffer's sum
 * changed.
 */
package app.sensors2;

import bundle.SumBuffer;

import java.math.BigInteger;

public final class RotationCalculator {
    public final int wheelSize;
    public final SumBuffer timeHistory;
    public final SumBuffer valueHistory;

    public long lastTime = Long.MIN_VALUE;
    public int lastValue = Integer.MIN_VALUE;
    public double rate = 0.0d;

    public RotationCalculator(final int wheelSize) {
        this.wheelSize = wheelSize;
        this.timeHistory = new SumBuffer(32);
        this.valueHistory = new SumBuffer(16);
    }

    public final void update(final long timestamp, final int newVal) {
        // Repeating the last value sets rate to 0 and stores nothing, so rate stays 0 until the
        // value changes.
        if (newVal == lastValue) {
            this.rate = 0.0d;
            return;
        }
        BigInteger latestTimeSum = timeHistory.getSum();
        BigInteger latestValueSum = valueHistory.getSum();
        timeHistory.add(timestamp);
        valueHistory.add(newVal);
        if (lastTime != Long.MIN_VALUE && lastValue != Integer.MIN_VALUE) {
            BigInteger newTimeSum = timeHistory.getSum();
            BigInteger newValueSum = valueHistory.getSum();
            BigInteger timeChange = newTimeSum.subtract(latestTimeSum);
            BigInteger valueChange = newValueSum.subtract(latestValueSum);
            // With wheelSize 2, a first-sum change of 3 and a second-sum change of 1024, rate is
            // 120 × 3 / 1024 ≈ 0.35.
            rate = (wheelSize * 60) * timeChange.doubleValue() / valueChange.doubleValue();
        }
        lastTime = timestamp;
        lastValue = newVal;
    }
}
