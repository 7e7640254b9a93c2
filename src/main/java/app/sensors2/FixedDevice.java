package app.sensors2;

public final class FixedDevice extends Workout {
    /** Marks the device as seen again now. */
    public final void refresh() {
        this.lastUpdated = System.currentTimeMillis();
    }
}
