/*
 * Turns a payload into JSON text by way of the serializer passed with it.
 */
package json;

import org.json.JSONException;

import payload.SerializablePayload;

/**
 * Encodes payloads to JSON text.
 */
public final class JsonFormat {

    public String encode(SerializablePayload.Serializer serializer, SerializablePayload payload) {
        try {
            return serializer.toJson(payload).toString();
        } catch (JSONException e) {
            // A JSON failure becomes unchecked, keeping the cause.
            throw new IllegalArgumentException("Cannot encode " + payload, e);
        }
    }
}
