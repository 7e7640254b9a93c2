package app.settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultCallback;

/** Kind 1: copies every entry of values into the settings, replacing entries of the same name. */
public final class JsonSettingsWriter implements ResultCallback {
    public final JSONObject values;
    public final int kind;

    public JsonSettingsWriter(JSONObject values, int kind) {
        this.values = values;
        this.kind = kind;
    }

    @Override
    public void onResult(ResponseHandler settings) {
        JSONObject target = (JSONObject) settings.target;
        Iterator<String> keys = this.values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                target.put(key, this.values.get(key));
            } catch (JSONException e) {
                // an entry that cannot be copied is left out
            }
        }
    }
}
