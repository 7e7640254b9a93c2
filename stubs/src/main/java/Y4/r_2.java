// Stand-in for Gson's JsonObject under its shrunk name: the members map and addProperty the app uses.
package Y4;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

/** Members in insertion order; each value is an o_2. */
public final class r_2 {
    public final LinkedHashMap<String, o_2> o = new LinkedHashMap<>();

    /** addProperty: a null value is stored as JSON null. */
    public void d(String key, String value) {
        o.put(key, new o_2(value == null ? JsonNull.INSTANCE : new JsonPrimitive(value)));
    }

    /** The same members as a Gson JsonObject. */
    public JsonObject toJsonObject() {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, o_2> member : o.entrySet()) {
            json.add(member.getKey(), member.getValue().element);
        }
        return json;
    }

    /** Reads the members of a Gson object. */
    public static r_2 of(JsonObject json) {
        r_2 object = new r_2();
        for (Map.Entry<String, com.google.gson.JsonElement> member : json.entrySet()) {
            object.o.put(member.getKey(), new o_2(member.getValue()));
        }
        return object;
    }

    @Override
    public String toString() {
        return toJsonObject().toString();
    }
}
