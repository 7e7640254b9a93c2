package app.ride.data;

public final class NamedTimestamp {
    public final String name;
    public final long timestamp;

    public NamedTimestamp(long timestamp, String name) {
        this.name = name;
        this.timestamp = timestamp;
    }

    /**
     * Copies the device name and last sync time from the settings.
     */
    public NamedTimestamp(TrainingSettings settings) {
        this.name = settings.getDeviceName();
        this.timestamp = settings.getLastSyncTime();
    }
}
