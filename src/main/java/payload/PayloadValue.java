/*
 * Through the base Serializer, becomes {"type":"OnStreamState","dataTypeId":...}, with type
 * written before dataTypeId.
 */
package payload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the stream of one data type (e.g. "TYPE_POWER_ID").
 */
public class PayloadValue extends SerializablePayload {

    public final String dataTypeId;

    public PayloadValue(String dataTypeId) {
        this.dataTypeId = dataTypeId;
    }

    @Override
    protected String typeName() {
        // Replaces the default simple class name, which would send "PayloadValue".
        return "OnStreamState";
    }

    @Override
    protected void writeValues(JSONObject json) throws JSONException {
        json.put("dataTypeId", dataTypeId);
    }
}
