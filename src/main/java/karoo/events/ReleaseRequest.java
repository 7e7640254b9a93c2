package karoo.events;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An effect sent when the extension stops: gives back what the extension holds.
 */
public final class ReleaseRequest extends SerializablePayload {

    public final String extensionId;

    public ReleaseRequest(String extensionId) {
        this.extensionId = extensionId;
    }

    @Override
    protected void writeValues(JSONObject json) throws JSONException {
        json.put("extension", extensionId);
    }
}
