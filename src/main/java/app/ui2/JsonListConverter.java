package app.ui2;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.RealmCallback;

/**
 * Hands a result on to a receiver, JSON arrays (as text or JSONArray) turned into lists first:
 * a ResultCallback gets the value, a RealmCallback gets a JSON result to fill from.
 */
public final class JsonListConverter implements app.sync.ResultCallback, functions.Consumer, app.sync.SyncRequest {
    public final Object receiver;

    public JsonListConverter(Object receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onResult(Object result) {
        Object value = toList(result);
        if (this.receiver instanceof callback.ResultCallback) {
            ((callback.ResultCallback) this.receiver).onResult(value);
        } else if (this.receiver instanceof RealmCallback && result != null) {
            ((RealmCallback) this.receiver).fill(new ResponseHandler(result.toString()));
        }
    }

    /** As a stream's consumer: each item is a result. */
    @Override
    public void accept(Object value) {
        onResult(value);
    }

    /** The array's items in a list; anything that is not a JSON array is passed as it is. */
    private static Object toList(Object result) {
        JSONArray array = null;
        try {
            if (result instanceof JSONArray) {
                array = (JSONArray) result;
            } else if (result instanceof String && ((String) result).trim().startsWith("[")) {
                array = new JSONArray((String) result);
            }
        } catch (JSONException e) {
            return result;
        }
        if (array == null) {
            return result;
        }
        ArrayList list = new ArrayList(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.opt(i));
        }
        return list;
    }
}
