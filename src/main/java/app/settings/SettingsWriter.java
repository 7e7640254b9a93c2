package app.settings;

import org.json.JSONException;
import org.json.JSONObject;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultCallback;

/** Kind 0: stores the edited recording display layout as the "displayConfig" setting. */
public final class SettingsWriter implements ResultCallback {
    public final JSONObject config;
    public final int kind;

    public SettingsWriter(JSONObject config, int kind) {
        this.config = config;
        this.kind = kind;
    }

    @Override
    public void onResult(ResponseHandler settings) {
        try {
            ((JSONObject) settings.target).put("displayConfig", this.config);
        } catch (JSONException e) {
            // the previous layout stays
        }
    }
}
