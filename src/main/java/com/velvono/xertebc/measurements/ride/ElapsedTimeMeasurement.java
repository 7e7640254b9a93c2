/*
 * Shows elapsed activity time taken from the application's activity duration, and notifies
 * observers once per second through OneSecondTimer. It registers with the timer in the constructor
 * and again on kick, and close unregisters it. When the formatted string has three colon-separated
 * parts, hours and minutes go to the display and seconds go to the unit.
 */
package com.velvono.xertebc.measurements.ride;

import com.velvono.common.system.OneSecondTimer;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.MyApplication;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.Util;

public class ElapsedTimeMeasurement extends Measurement implements OneSecondTimer.Listener {

    public MainService mainService;

    public ElapsedTimeMeasurement(MainService service) {
        this.mainService = service;
        init();
    }

    public void init() {
        // Passing true registers this listener, while close passes false to remove it.
        OneSecondTimer.listen(this, true);
    }

    @Override
    public void onOneSecondTimer() {
        notifyMeasurementChanged();
    }

    @Override
    public void kick() {
        super.kick();
        // Registering again after kick restarts the per-second refresh even if close had removed
        // it.
        OneSecondTimer.listen(this, true);
    }

    @Override
    public void close() {
        super.close();
        OneSecondTimer.listen(this, false);
    }

    /**
     * Looks up the running service's instance and returns "" when either the service or its
     * elapsed-time measurement is missing.
     */
    public static String elapsedTimeString() {
        String result = "";
        MainService mainService = MainService.instance();
        if (mainService != null) {
            ElapsedTimeMeasurement elapsedTimeMeasurement = mainService.elapsedTimeMeasurement();
            if (elapsedTimeMeasurement != null) {
                result = elapsedTimeMeasurement.timeString();
            }
        }
        return result;
    }
    public final String timeString() {
        String res = "";

        // Returns "" when the application reference from MyApplication.get is null.
        MyApplication application = MyApplication.get(mainService).get();
        if (application != null) {
            // Converts the duration from milliseconds to fractional seconds, e.g. 3723500 ms
            // becomes 3723.5 s.
            double seconds = (double)application.getActivityDuration() / 1000;
            res = Util.formatTime(seconds);
        }

        return res;
    }

    @Override
    public String getDisplayData() {
        String time = timeString();

        String[] tokens = time.split(":");
        if (tokens.length == 3) {
            // Dropping the last three characters removes ":ss", e.g. "1:02:03" becomes "1:02",
            // which relies on the seconds part being two digits. Strings without three parts are
            // shown unchanged.
            time = time.substring(0, time.length() - 3);
        }

        return time;
    }

    @Override
    public String getUnit() {
        String time = timeString();
        String units = "";
        String[] tokens = time.split(":");
        if (tokens.length == 3) {
            // For "1:02:03" the unit becomes "03", and it is empty for any other shape.
            units = tokens[2];
        }

        return units;
    }

    @Override
    public String getTitle() {
        return "Time";
    }
}
