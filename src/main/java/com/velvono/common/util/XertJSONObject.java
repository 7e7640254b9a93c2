/*
 * Wraps an org.json JSONObject so that reads and writes never throw. Setters drop failures
 * silently. Getters fall back to 0, false, "", null or a caller default when a key is missing,
 * null or of the wrong type. Constructors either parse a string or copy another JSONObject through
 * its string form, and the wrapped object is exposed through json() or serialized by toJSONString.
 * loadJSONStringFromFile builds a JSONObject from an app asset in the same forgiving way.
 */
package com.velvono.common.util;

import android.content.Context;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class XertJSONObject {
    public JSONObject jsonObject;

    public XertJSONObject(String json_string) {
        // Starting with an empty object means a parse failure leaves an empty object instead of
        // null. The empty string passed by the no-argument constructor is one such failure.
        jsonObject = new JSONObject();
        try {
            jsonObject  = new JSONObject(json_string);
        } catch (Exception e) {
        }
    }

    public XertJSONObject() {
        this("");
    }

    public XertJSONObject(JSONObject ajson_object) {
        // Serializing and reparsing gives this wrapper its own JSONObject, separate from the one
        // passed in; a null argument starts empty.
        this( (ajson_object != null) ?ajson_object.toString() : "");
    }

    public JSONObject json() {
        return jsonObject;
    }

    public void setInt(int value, String string_key) {
        try {
            jsonObject.put(string_key, value);
        } catch (Exception e) {};
    }

    public void setLong(long value, String string_key) {
        try {
            jsonObject.put(string_key, value);
        } catch (Exception e) {};
    }

    public void setDouble(double value, String string_key) {
        try {
            jsonObject.put(string_key, value);
        } catch (Exception e) {};
    }

    public void setString(String value, String string_key) {
        try {
            jsonObject.put(string_key, value);
        } catch (Exception e) {};
    }

    public void clear(String json_key) {
        try {
            jsonObject.remove(json_key);
        } catch (Exception e) {};
    }

    public void setBoolean(boolean value, String string_key) {
        try {
            jsonObject.put(string_key, value);
        } catch (Exception e) {};
    }

    /**
     * A missing key or a non-numeric value gives 0, so a stored 0 cannot be told apart from an
     * absent key.
     */
    public long getLong(String string_key) {
        try {
            return jsonObject.getLong(string_key);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getInt(String string_key) {
        return getInt(string_key, 0);
    }

    public int getInt(String string_key, int default_value) {
        try {
            return jsonObject.getInt(string_key);
        } catch (Exception e) {
            return default_value;
        }
    }

    public double getDouble(String string_key) {
        return getDouble(string_key, 0.0);
    }

    public double getDouble(String string_key, double default_value) {
        try {
            return jsonObject.getDouble(string_key);
        } catch (Exception e) {
            return default_value;
        }
    }

    public boolean getBoolean(String string_key) {
        try {
            return jsonObject.getBoolean(string_key);
        } catch (Exception e) {
            return false;
        }
    };

    /**
     * The has and isNull checks make both an absent key and an explicit JSON null return "".
     */
    public String getString(String string_key) {
        try {
            if (jsonObject.has(string_key) && !jsonObject.isNull(string_key))
                return jsonObject.getString(string_key);
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * The default is used for absent keys and JSON null values; a null default, or an exception,
     * falls through to "".
     */
    public String getString(String string_key, String default_value) {
        try {
            if (jsonObject.has(string_key) && !jsonObject.isNull(string_key))
                return jsonObject.getString(string_key);
            else
                if (default_value != null)
                    return default_value;
        } catch (Exception e) {
        }

        return "";
    }

    /**
     * Returns null both when the key is absent and when its value isn't an object, so callers must
     * check the result.
     */
    public JSONObject getJSONObject(String string_key) {
        try {
             if (jsonObject.has(string_key))
                 return jsonObject.getJSONObject(string_key);
        } catch (Exception e) {

        }
        return null;
    }

    public void setJSONObject(JSONObject value, String string_key) {
        try {
            jsonObject.put(string_key, value);
        } catch (Exception e) {
        }
    }

    public JSONArray getJSONArray(String string_key) {
        try {
            if (jsonObject.has(string_key))
                return jsonObject.getJSONArray(string_key);
        } catch (Exception e) {
        }

        return null;
    }

    public void clearKeys(String[] keys) {
        if ((keys == null) || (keys.length == 0))
            return;

        try {
            for (int key_index = 0; key_index < keys.length; key_index++)
                jsonObject.remove(keys[key_index]);
        } catch (Exception e) {
        }
    }

    public String toJSONString() {
        try {
            return jsonObject.toString();
        } catch (Exception e) {

        }
        return "{}";
    }

    /**
     * Reads the asset into a buffer sized by available(), decodes it as UTF-8 and parses it. Any
     * I/O or parse failure, including a missing file, yields an empty JSONObject rather than null.
     */
    public static JSONObject loadJSONStringFromFile(Context context, String file_name) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(file_name);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            JSONObject obj = new JSONObject(json);
            return obj;
        } catch (Exception e) {
            return new JSONObject();
        }

    }
}
