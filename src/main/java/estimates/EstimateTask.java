package estimates;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultCallback;

/**
 * Stores a battery estimate in the settings: kind 4 is the discharge rate in level units per
 * second ("batteryDischargeRate").
 */
public final class EstimateTask implements ResultCallback {

    public final double value;
    public final int kind;

    public EstimateTask(double value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onResult(ResponseHandler settings) {
        if (kind == 4) {
            settings.putDouble(value, "batteryDischargeRate");
        }
    }
}
