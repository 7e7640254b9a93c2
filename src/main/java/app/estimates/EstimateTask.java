package app.estimates;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultCallback;

/**
 * Settings edit for the relative power field: kind 0 stores the chosen category under
 * "relativePowerCategory", any other kind stores the window length under "relativePowerWindow".
 */
public final class EstimateTask implements ResultCallback {
    public final int value;
    public final int kind;

    public EstimateTask(int value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void onResult(ResponseHandler settings) {
        settings.putInt(this.kind == 0 ? "relativePowerCategory" : "relativePowerWindow", this.value);
    }
}
