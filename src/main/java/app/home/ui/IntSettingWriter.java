package app.home.ui;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultListener;

/**
 * Stores a count in the settings. Kind 4 is the car count carried over a counter reset
 * ("carCountResetCount"); any other kind the live count ("carCount").
 */
public final class IntSettingWriter implements ResultListener {
    public final int value;
    public final int kind;

    public IntSettingWriter(int value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void onResult(ResponseHandler settings) {
        settings.putInt(this.kind == 4 ? "carCountResetCount" : "carCount", this.value);
    }

    /** The same edit, for callers that hand over the editor under this name. */
    public final void onResult3(ResponseHandler settings) {
        onResult(settings);
    }
}
