package payload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameters sent to the Karoo system as JSON: what events a consumer wants, or an effect to
 * apply. "type" names the kind, the other keys are its values.
 */
public abstract class SerializablePayload {

    /** Turns payloads into their JSON form. */
    public static final class Serializer {
        private Serializer() {
        }

        public JSONObject toJson(SerializablePayload payload) throws JSONException {
            JSONObject json = new JSONObject();
            json.put("type", payload.typeName());
            payload.writeValues(json);
            return json;
        }
    }

    public static final class Companion {
        private static final Serializer SERIALIZER = new Serializer();

        private Companion() {
        }

        public Serializer serializer() {
            return SERIALIZER;
        }
    }

    public static final Companion Companion = new Companion();

    /** The kind's name as the system knows it; by default the class's simple name. */
    protected String typeName() {
        return getClass().getSimpleName();
    }

    /** Writes the payload's own values; parameter-less kinds write nothing. */
    protected void writeValues(JSONObject json) throws JSONException {
    }
}
