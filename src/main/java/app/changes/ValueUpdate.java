package app.changes;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultCallback;

/**
 * Stores a time-to-exhaustion smoothing period in the settings. Kind 2: the primary target's
 * ("ttePeriod"); kind 3: the decay model's ("tteDecayPeriod").
 */
public final class ValueUpdate implements ResultCallback {
    public final int period;
    public final int kind;

    public ValueUpdate(int period, int kind) {
        this.period = period;
        this.kind = kind;
    }

    @Override
    public void onResult(ResponseHandler settings) {
        settings.putInt(this.kind == 2 ? "ttePeriod" : "tteDecayPeriod", this.period);
    }
}
