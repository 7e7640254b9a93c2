/*
 * Average speed field. When both gating checks pass, the average is distance since the last reset
 * divided by elapsed time since that reset, using the reset point stored through
 * AverageSpeedReset. Otherwise it shows AveragingDataField's own average. reset follows the same
 * split, either saving a new reset point or clearing the running average.
 */
package metrics;

import com.velvono.xertebc.MainService;

import org.json.JSONObject;

import app.ride.data.DistanceTracker;
import app.recording.display.RecordingDisplayConfig;
import app.metric.UnitFormat;
import app.util.AppUtils;
import route.tracking.AppSettings;

public final class SpeedAverage extends SpeedField {
    public static final String title = RecordingDisplayConfig.makeKey("Speed", "Average");

    public SpeedAverage(MainService mainService) {
        super(mainService);
    }

    @Override
    public final int getColumn() {
        return 1;
    }

    @Override
    public final String getDisplay() {
        if (android.support.v4.media.session.a_2.r() && AppUtils.isFeatureActive()) {
            MainService active = MainService.getActive();
            long seconds = 0;
            if (active != null) {
                ElapsedClock elapsedClock = active.elapsedClock;
                if (elapsedClock != null) {
                    // Elapsed time comes from the service's ElapsedClock in whole seconds, and
                    // stays 0 without a service or clock.
                    seconds = elapsedClock.getElapsedMillis() / 1000;
                }
            }
            double distance = DistanceTracker.getInstance().distanceStore.value / 1000.0d;
            AppSettings.getInstance().getClass();
            // Kilometres travelled since the reset, with a missing key treated as 0.
            double d = distance - ((JSONObject) AppSettings.loadSettings().target).optDouble("avgSpeedResetDistance", 0.0d);
            AppSettings.getInstance().getClass();
            // Example: 7200 s elapsed with a reset at 3600 s gives 1 hour, so 30 km since the
            // reset shows 30.
            double hours = ((double) (seconds - ((JSONObject) AppSettings.loadSettings().target).optLong("avgSpeedResetTime", 0L))) / 3600.0d;
            // Zero hours would divide by zero, so 0 is shown instead.
            if (hours == 0.0d) {
                return "0";
            }
            return UnitFormat.formatDistanceValue(d / hours);
        }
        return UnitFormat.formatDistanceValue(getAverageValue());
    }

    @Override
    public final void reset() {
        long seconds;
        if (android.support.v4.media.session.a_2.r() && AppUtils.isFeatureActive()) {
            double d = DistanceTracker.getInstance().distanceStore.value / 1000.0d;
            MainService active = MainService.getActive();
            long elapsed = 0;
            if (active != null) {
                ElapsedClock elapsedClock = active.elapsedClock;
                if (elapsedClock != null) {
                    elapsed = elapsedClock.getElapsedMillis() / 1000;
                }
                seconds = elapsed;
            } else {
                seconds = 0;
            }
            // Saves the current distance and elapsed seconds as the new reset point, which
            // getDisplay then subtracts.
            AppSettings.getInstance().updateSettings(new AverageSpeedReset(d, seconds), null);
        } else {
            resetAverage();
        }
        // Listeners are notified on both paths so the display refreshes.
        notifyListeners();
    }
}
