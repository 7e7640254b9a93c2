package upload;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultCallback;

/**
 * A settings edit chosen by kind. Kind 5, run when the main service starts, stamps the start time
 * under "serviceStartTime" (ms since the epoch); other kinds leave the settings unchanged.
 */
public final class PreferenceUpdateTask implements ResultCallback {
    public final int kind;

    public PreferenceUpdateTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(ResponseHandler settings) {
        if (kind == 5) {
            settings.putLong(System.currentTimeMillis(), "serviceStartTime");
        }
    }
}
