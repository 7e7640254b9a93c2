/*
 * Extends java.util.Timer so each instance carries its own delay, period and runnable and
 * schedules one task when set is called. repeating runs at a fixed rate, starting one period after
 * set. simple runs once and then cancels its own timer so the timer thread ends.
 */
package com.velvono.xertebc.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class XertTimer extends Timer {

    public static class Repeating extends XertTimer {
        public Repeating(long period, Runnable runnable) {
            super(period, period, true, runnable);
        }
    }

    public static XertTimer repeating(long period, Runnable runnable) {
        XertTimer t = new XertTimer.Repeating(period,runnable);
        t.set();
        return t;
    }

    public static XertTimer simple(long ms, final Runnable runnable) {
        // The runnable is built before the timer exists, so it reaches the timer through this
        // one-slot array, which is filled just after construction.
        final XertTimer[] holder = new XertTimer[1];
        XertTimer t = new XertTimer(ms, new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } finally {
                    // In a finally block so the timer is cancelled even if the runnable throws.
                    holder[0].cancel();
                }
            }
        });
        holder[0] = t;
        t.set();
        return t;
    }

    public long delay;
    public long period;
    public boolean repeat;
    public TimerTask timerTask;
    public Runnable runnable;

    public XertTimer(long delay, Runnable runnable) {
        this(delay, 0, false, runnable);
    }

    public XertTimer(long delay, long period, boolean repeat, Runnable runnable) {
        this.delay = delay;
        this.period = period;
        this.repeat = repeat;
        this.runnable = runnable;
    }

    public XertTimer set() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        if(this.repeat) {
            this.scheduleAtFixedRate(timerTask, delay, period);
        } else {
            this.schedule(timerTask, delay);
        }
        return this;
    }

    @Override
    public void cancel() {
        super.cancel();
        // After the timer stops, purge drops the cancelled tasks from its queue.
        this.purge();
    }
}
