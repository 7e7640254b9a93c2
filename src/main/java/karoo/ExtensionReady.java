package karoo;

import org.json.JSONException;
import org.json.JSONObject;

import karoo.events.SerializablePayload;

/**
 * An effect sent once connected: tells the system the extension is ready.
 */
public final class ExtensionReady extends SerializablePayload {

    public final String extensionId;

    public ExtensionReady(String extensionId) {
        this.extensionId = extensionId;
    }

    @Override
    protected void writeValues(JSONObject json) throws JSONException {
        json.put("extension", extensionId);
    }
}
