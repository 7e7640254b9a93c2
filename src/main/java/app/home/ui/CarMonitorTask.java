/*
 * Runs one of four actions on a CarMonitorActivity, chosen by mode. Mode 0 finishes it, 1 adds
 * carCountResetCount to carCount and writes the sum, 2 updates the shown count, and any other mode
 * calls the adapter's d.
 */
package app.home.ui;

import app.cars.CarCountStore;
import route.tracking.AppSettings;

import com.velvono.xertebc.home.CarMonitorActivity;

import org.json.JSONObject;

public final class CarMonitorTask implements Runnable {
    public final CarMonitorActivity activity;
    public final int mode;

    public CarMonitorTask(CarMonitorActivity carMonitorActivity, int mode) {
        this.mode = mode;
        this.activity = carMonitorActivity;
    }

    @Override
    public final void run() {
        CarMonitorActivity carMonitorActivity = this.activity;
        switch (this.mode) {
            default: {
                carMonitorActivity.adapter.d();
                return;
            }
            case 2: {
                carMonitorActivity.updateCount();
                return;
            }
            case 1: {
                CarCountStore.getInstance();
                AppSettings.getInstance();
                // Missing keys read as 0. For example, carCount 7 and carCountResetCount 3 write
                // 10 through IntSettingWriter with 4, after which mode 2 refreshes the count.
                int resetCount = ((JSONObject) AppSettings.getInstance().getSettings().target).optInt("carCountResetCount", 0);
                AppSettings.getInstance();
                int total = ((JSONObject) AppSettings.getInstance().getSettings().target).optInt("carCount", 0) + resetCount;
                AppSettings.getInstance().updateSettings(new IntSettingWriter(total, 4), new CarMonitorTask(carMonitorActivity, 2));
                return;
            }
            // Mode 0 leaves the switch and reaches finish below.
            case 0:
        }
        carMonitorActivity.finish();
    }
}
