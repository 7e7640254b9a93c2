/*
 * Shows moving time, which is the time since activity start minus the time spent stopped,
 * refreshed every second through OneSecondTimer. The start time and stop total are read lazily
 * from the XertStore activity info and cached in fields, and kick resets them. updateTotalStopTime
 * lets other code push a new stop total into the service's instance. While recording runs, seconds
 * go to the unit. While paused or auto-paused, the unit shows a paused label and the display shows
 * the full time string.
 */
package com.velvono.xertebc.measurements.ride;

import com.velvono.common.store.XertStore;
import com.velvono.common.system.OneSecondTimer;
import com.velvono.common.util.Strings;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.XertActivityManager;
import com.velvono.xertebc.pro.R;

public class MovingTimeMeasurement extends Measurement implements OneSecondTimer.Listener {

    /**
     * 0 means not loaded yet, and activityStartTime() then reads it from the store.
     */
    public long activityStartTime;
    /**
     * -1 means not loaded yet, and totalStopTime() then reads it from the store.
     */
    public long totalStopTime = -1;

    @Override
    public void onOneSecondTimer() {
        notifyMeasurementChanged();
    }

    @Override
    public void kick() {
        super.kick();
        // Restoring both sentinels forces a fresh read from the store on the next timeString, so
        // one activity's cached values are not reused for the next.
        activityStartTime = 0;
        totalStopTime = -1;
        // The constructor does not register with the timer, so per-second refreshes begin only
        // after kick.
        OneSecondTimer.listen(this, true);
    }

    /**
     * Does nothing when there is no service or no moving-time measurement. Otherwise it overwrites
     * the cached total, and passing -1 would force a reload from the store.
     */
    public static void updateTotalStopTime(long timeMs) {
        MainService mainService = MainService.instance();
        if (mainService != null) {
            MovingTimeMeasurement movingTimeMeasurement = mainService.movingTimeMeasurement();
            if (movingTimeMeasurement != null) {
                movingTimeMeasurement.totalStopTime = timeMs;
            }
        }
    }

    @Override
    public void close() {
        super.close();
        OneSecondTimer.listen(this, false);
    }

    @Override
    public String getUnit() {
        boolean isPaused = XertActivityManager.instance().isRecordingPaused();
        boolean isAutoPaused = XertActivityManager.instance().isRecordingAutoPaused();
        if (isPaused || isAutoPaused) {
            // When both flags are set, the auto-paused label wins.
            return Strings.get(isAutoPaused ? R.string.autopaused : R.string.paused);
        } else {
            String time = timeString();
            String units = "";
            String[] tokens = time.split(":");
            if (tokens.length == 3) {
                units = tokens[2];
            }

            return units;
        }
    }

    @Override
    public String getDisplayData() {
        String time = timeString();
        boolean isPaused = XertActivityManager.instance().isRecordingPaused();
        boolean isAutoPaused = XertActivityManager.instance().isRecordingAutoPaused();
        String[] tokens = time.split(":");
        if (!isPaused && !isAutoPaused && tokens.length == 3) {
            // The seconds are shown as the unit, so the display keeps hours and minutes.
            return tokens[0] + ":" + tokens[1];
        }
        return time;
    }

    public final long activityStartTime() {
        // If the stored startTime is itself 0, the store is read again on every call.
        if (activityStartTime == 0) {
            activityStartTime = XertStore.instance().activityInfo().getLong("startTime");
        }
        return activityStartTime;
    }

    public final long totalStopTime() {
        if (totalStopTime == -1) {
            totalStopTime = XertStore.instance().activityInfo().getLong("totalStopTime");
        }
        return totalStopTime;
    }

    public final String timeString() {
        String res = "";

        boolean isIdle = XertActivityManager.instance().isIdle();
        if (isIdle) {
            // An idle manager shows a formatted zero rather than "--".
            res = Util.formatTime(0);
        }
        else {
            long startTime = activityStartTime();
            long t = System.currentTimeMillis();
            long ellapsed = t - startTime;
            long totalStopped = totalStopTime();

            // if we are stopped we have to add the current stop time to the total since it hasn't been added yet.
            // need to do this here so that it increments live.
            boolean isStopped = XertActivityManager.instance().isStopped();
            if (isStopped) {
                // pauseTime marks the start of the current stop, so the gap up to now is added on
                // each tick. Example: started at 0, now 600000, stored stops 60000, paused at
                // 540000, giving 600000 − 120000 = 480000 ms, which is 480 s.
                long stopTime = t - XertStore.instance().activityInfo().getLong("pauseTime");
                totalStopped += stopTime;
            }

            ellapsed -= totalStopped;
            // A zero or negative result, such as at the very start or when stops exceed the span,
            // shows "--".
            if (ellapsed > 0) {
                res = Util.formatTime((double) ellapsed / 1000.0);
            } else {
                res = "--";
            }
        }

        return res;
    }

    @Override
    public String getTitle() {
        return "MOVING";
    }
}
