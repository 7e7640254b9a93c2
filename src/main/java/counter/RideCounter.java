package counter;

import stats.RideStats;

/**
 * The number of cars the radar has counted on this ride.
 */
public final class RideCounter {

    private static final RideCounter INSTANCE = new RideCounter();

    private RideCounter() {
    }

    public static RideCounter getInstance() {
        return INSTANCE;
    }

    public static int getCount() {
        return RideStats.getInstance().getCarCount();
    }
}
