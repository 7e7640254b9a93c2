package app.state;

/** A setting sent to a device as a code (the root of the app's numbered device settings). */
public class BatteryEventTask {
    public final int code;

    public BatteryEventTask(int code) {
        this.code = code;
    }
}
