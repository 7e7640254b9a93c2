/*
 * Turns a report into JSON text through one recursive walk: encode hands the report to toJson,
 * which returns a JSON value for each node and recurses into elements, map values and public
 * fields. The codec has no fields, so the one shared instance serves every caller. A JSON or
 * reflection error anywhere in the walk leaves encode as an IllegalArgumentException that carries
 * the original cause.
 */
package codec;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import v4.Payload;

/**
 * Encodes reports as JSON text: a report's public instance fields become members under their
 * names; nested reports become objects, collections and arrays JSON arrays, maps objects, enums
 * their names. Null fields are left out.
 */
public final class PayloadCodec {
    public static final PayloadCodec INSTANCE = new PayloadCodec();

    private PayloadCodec() {
    }

    public String encode(Payload payload) {
        try {
            return toJson(payload).toString();
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot encode " + payload, e);
        }
    }

    private Object toJson(Object value) throws JSONException, IllegalAccessException {
        // Scalars pass through unchanged because org.json stores them as they are.
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Enum) {
            return ((Enum) value).name();
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection) value) {
                array.put(toJson(item));
            }
            return array;
        }
        // Reflection reads every array type, primitive ones included; for example, int[]{1, 2}
        // becomes [1,2] through boxed Integers.
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            int length = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < length; i++) {
                array.put(toJson(java.lang.reflect.Array.get(value, i)));
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry entry : ((Map<?, ?>) value).entrySet()) {
                // Keys become text through String.valueOf, so two keys with the same text collide
                // and the later entry wins.
                object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            return object;
        }
        // Any other object that is not a report is written as its toString text instead of being
        // walked.
        if (!(value instanceof Payload)) {
            return value.toString();
        }
        JSONObject object = new JSONObject();
        // getFields lists public fields, inherited ones included; static ones are skipped so only
        // instance state is encoded.
        for (Field field : value.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            Object fieldValue = field.get(value);
            if (fieldValue != null) {
                object.put(field.getName(), toJson(fieldValue));
            }
        }
        return object;
    }
}
