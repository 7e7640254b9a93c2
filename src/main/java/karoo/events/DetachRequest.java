package karoo.events;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An effect sent when the extension stops: detaches the extension.
 */
public final class DetachRequest extends SerializablePayload {

    public final String extensionId;

    public DetachRequest(String extensionId) {
        this.extensionId = extensionId;
    }

    @Override
    protected void writeValues(JSONObject json) throws JSONException {
        json.put("extension", extensionId);
    }
}
