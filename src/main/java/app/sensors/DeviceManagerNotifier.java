package app.sensors;

/**
 * Tells the device manager's listeners about a change, on the main thread: 0 scan state, 1 and 2
 * speed sensors re-evaluated, 3 the device groups.
 */
public final class DeviceManagerNotifier implements Runnable {
    public final SensorNotifyTask task;

    public DeviceManagerNotifier(DeviceManager deviceManager, int kind) {
        this.task = new SensorNotifyTask(deviceManager, kind);
    }

    @Override
    public final void run() {
        this.task.run();
    }
}
