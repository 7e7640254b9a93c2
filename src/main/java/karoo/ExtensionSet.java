/*
 * Effect payload naming the extension: its only value is the id, put in the JSON by writeValues.
 */
package karoo;

import org.json.JSONException;
import org.json.JSONObject;

import karoo.events.SerializablePayload;

/**
 * An effect sent once connected: names the extension.
 */
public final class ExtensionSet extends SerializablePayload {

    public final String extensionId;

    public ExtensionSet(String extensionId) {
        this.extensionId = extensionId;
    }

    @Override
    protected void writeValues(JSONObject json) throws JSONException {
        // The same "extension" key that ExtensionReady and DetachRequest use.
        json.put("extension", extensionId);
    }
}
