/*
 * Keeps a count that grows linearly with wall-clock milliseconds, from a base count, a rate and
 * the time the rate took effect, all read and written under lock. getCount derives the current
 * value, and accumulate (or reset, which uses the current time) rebases count, rate and start so
 * that later reads grow from there. Once a positive limit is reached, finished latches and
 * finishTime records when the limit was crossed. From then on, reads return the limit.
 */
package app.trainer;

public final class Accumulator {
    public long startTime;
    public int count;
    public double rate;
    public final Object lock = new Object();
    public boolean finished = false;
    public long finishTime = -1L;
    /**
     * A value of -1, or any value of 0 or below, means no limit; only a positive limit can freeze
     * the count or latch finished.
     */
    public int limit = -1;

    public final int getCount(long nowMillis) {
        int total; // count + accumulated

        if (this.finished) {
            return this.limit;
        } else {
            synchronized (this.lock) {
                // The elapsed time is clamped to zero, so a timestamp before startTime never
                // lowers the count. E.g. count 100, rate 0.5 and 400 ms elapsed give 100 + 200 =
                // 300.
                long elapsed = Math.max((long) 0, nowMillis - this.startTime);
                total = count + (int) (rate * elapsed);
            }

            // Once past the limit the count is frozen there.
            int upperBound = this.limit;
            if (upperBound > 0 && total > upperBound) {
                // Passing the overshot total lets accumulate latch finished and back-date
                // finishTime. Because finished is then set, the 0.0 rate is never stored.
                this.accumulate(0.0, total, nowMillis);
                total = this.limit;
            }
            return total;
        }
    }

    public final void reset(Double aDouble, Integer aInteger) {
        long nowMillis = System.currentTimeMillis();

        this.accumulate(aDouble, aInteger, nowMillis);
    }

    public final void accumulate(Double aDouble, Integer aInteger, long nowMillis){

        if (aDouble == null) {
            aDouble = this.rate;
        }

        double rate = this.rate;

        if (aInteger == null) {
            aInteger = this.getCount(nowMillis);
        }

        if (this.limit > 0 && aInteger.intValue() >= this.limit) {
            this.finished = true;
            long lastTime = nowMillis;
            // finishTime is moved back by the overshoot divided by the stored rate, not the new
            // one. With rate 1.0, count 5,200 and limit 5,000, it becomes now − 200.
            if (rate != 0.0) {
                lastTime -= (long) ((aInteger.intValue() - this.limit) / rate);
            }
            this.finishTime = lastTime;
        }

        if (this.finished) {
            return;
        }

        synchronized (this.lock) {
            this.count = aInteger.intValue();
            long newStartTime = nowMillis;
            this.startTime = newStartTime;
            this.rate = aDouble.doubleValue();
            return;
        }

    }

    public Accumulator(long startTime) {
        this.startTime = startTime;

        this.count = 0;
        this.rate = 0.0;


}

    public Accumulator() {
        this(System.currentTimeMillis());
    }
}
