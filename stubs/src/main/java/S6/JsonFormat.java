// Stand-in for kotlinx.serialization's Json format (not on the class path): decodes JSON text with a deserializer from its module.
package S6;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class JsonFormat {
    /** Turns one JSON object into a value. */
    public interface Deserializer<T> {
        T fromJson(JSONObject json) throws JSONException;
    }

    /** The deserializers this format knows, by the class they make. */
    public final Map<Class<?>, Deserializer<?>> module = new HashMap<>();

    public <T> JsonFormat register(Class<T> type, Deserializer<T> deserializer) {
        module.put(type, deserializer);
        return this;
    }

    /** Malformed text fails as IllegalArgumentException, as the serialization library's own does. */
    public <T> T decodeFromString(Deserializer<T> deserializer, String text) {
        try {
            return deserializer.fromJson(new JSONObject(text));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Cannot decode " + text, e);
        }
    }
}
