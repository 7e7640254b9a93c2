package app.events;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Utils.IntentWithAction;

import app.sensors2.Workout;

/** Broadcasts from the main service what its devices report. */
public final class ServiceNotifier {
    private ServiceNotifier() {
    }

    /**
     * A battery status (0 to 6) of device, or of an unknown device when device is null; the
     * device's key travels under "device".
     */
    public static void notifyBatteryStatus(MainService service, Workout device, int status) {
        IntentWithAction intent = IntentWithAction.withAction("deviceBatteryStatus");
        intent.putExtra("device", device != null ? device.getKey() : null);
        intent.putExtra("status", status);
        service.sendBroadcast(intent);
    }
}
