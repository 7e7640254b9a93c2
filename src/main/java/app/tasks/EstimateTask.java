package app.tasks;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultCallback;

/**
 * Pushes an on/off setting to the app settings: kind 5 the logging switch ("logging"), kind 6
 * the units ("displayUnits", "imperial" when on, else "metric").
 */
public final class EstimateTask implements ResultCallback {
    public final double value;
    public final int kind;

    public EstimateTask(double value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void onResult(ResponseHandler settings) {
        boolean on = this.value != 0.0;
        if (this.kind == 6) {
            settings.putString(on ? "imperial" : "metric", "displayUnits");
        } else {
            settings.putBoolean("logging", on);
        }
    }
}
