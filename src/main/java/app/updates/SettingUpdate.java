package app.updates;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultCallback;

/** Kind 5: stores the mean maximal power period ("mmpPeriod", seconds) in the settings. */
public final class SettingUpdate implements ResultCallback {
    public final int value;
    public final int kind;

    public SettingUpdate(int value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onResult(ResponseHandler settings) {
        settings.putInt("mmpPeriod", this.value);
    }
}
