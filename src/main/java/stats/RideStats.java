package stats;

/**
 * Counts kept for the current ride, such as the cars the radar has seen.
 */
public final class RideStats {

    private static final RideStats INSTANCE = new RideStats();

    private volatile int carCount;

    private RideStats() {
    }

    public static RideStats getInstance() {
        return INSTANCE;
    }

    public void setCarCount(int count) {
        carCount = count;
    }

    public int getCarCount() {
        return carCount;
    }
}
