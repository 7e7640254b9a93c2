/*
 * Workout named from a string resource, always reporting the current time as last updated.
 */
package app.sensors2;

import singleton.StringResources;


public final class RealTimeWorkout extends Workout {

    @Override
    public String getName() {
        return StringResources.getString(2131952292);
    }

    @Override
    public long getLastUpdated() {
        return System.currentTimeMillis();
    }
}
