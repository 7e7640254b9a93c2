package app.battery.tasks;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultCallback;

/**
 * Stores a screen value in the settings: kind 3 is the brightness to restore after auto-dim
 * ("autodimScreenBrightness"), any other kind the brightness the app set ("xertScreenBrightness").
 */
public final class BatteryEventTask implements ResultCallback {
    public final int value;
    public final int kind;

    public BatteryEventTask(int value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void onResult(ResponseHandler settings) {
        settings.putInt(this.kind == 3 ? "autodimScreenBrightness" : "xertScreenBrightness", this.value);
    }
}
