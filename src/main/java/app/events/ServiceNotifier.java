package app.events;

import com.velvono.xertebc.MainService;

import app.sensors2.Workout;

/** Tells the main service what its devices report. */
public final class ServiceNotifier {
    private ServiceNotifier() {
    }

    /**
     * A battery status of device (1 new ... 5 critical, 0 unknown): the same scale as a BLE
     * battery's zones, so it takes their way to the screens' "battery low" notice. No percentage
     * comes with it.
     */
    public static void notifyBatteryStatus(MainService service, Workout device, int status) {
        service.setZone(status, -1, device);
    }
}
