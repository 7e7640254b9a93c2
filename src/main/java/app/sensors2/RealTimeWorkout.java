package app.sensors2;

import dates.DateFormats;
import singleton.StringResources;

import java.text.SimpleDateFormat;

public final class RealTimeWorkout extends Workout {

    @Override
    public String getName() {
        return StringResources.getString(2131952292);
    }

    /**
     * Always reports the current time.
     */
    @Override
    public long getLastUpdated() {
        SimpleDateFormat format = DateFormats.format;
        return System.currentTimeMillis();
    }
}
