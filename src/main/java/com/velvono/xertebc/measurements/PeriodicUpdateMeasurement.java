/*
 * Republishes a measurement on a fixed period. The constructor calls update once directly, then
 * starts a java.util.Timer whose first run has zero delay, so two updates happen at start. Each
 * update posts notifyMeasurementChanged to the main thread through MainThread.run. close stops the
 * timer.
 */
package com.velvono.xertebc.measurements;

import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.Utils.MainThread;

import java.util.Timer;
import java.util.TimerTask;

public abstract class PeriodicUpdateMeasurement extends Measurement {
    public Timer updateTimer;

    public PeriodicUpdateMeasurement(long periodInMs) {
        update();
        this.updateTimer = new Timer();
        this.updateTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                PeriodicUpdateMeasurement.this.update();
            }
        }, 0, periodInMs);
    }

    public void close() {
        super.close();
        // Clearing the field after cancel makes a second close skip the timer.
        if (this.updateTimer != null) {
            this.updateTimer.cancel();
            this.updateTimer = null;
        }
    }

    public void update() {
        MainThread.run(new Runnable() {
            public void run() {
                PeriodicUpdateMeasurement.this.notifyMeasurementChanged();
            }
        });
    }
}
