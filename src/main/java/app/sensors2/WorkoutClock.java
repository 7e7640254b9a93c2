/*
 * Workout whose last-updated time is the current clock time for clock type 0, and the inherited
 * value for any other type.
 */
package app.sensors2;



public final class WorkoutClock extends Workout {
    public final int clockType;

    public WorkoutClock(final int ct) {
        super();
        this.clockType = ct;
    }

    @Override
    public long getLastUpdated() {
        switch (this.clockType) {
            default: {
                return super.getLastUpdated();
            }
            case 0:
        }
        return System.currentTimeMillis();
    }
}
