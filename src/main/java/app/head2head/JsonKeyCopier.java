/*
 * A Consumer that copies one key per call from source into dest, used with a key iterator's
 * forEachRemaining to merge one JSON object into another. putOpt skips a missing or null source
 * value, and a JSONException is ignored.
 */
package app.head2head;

import j$.util.function.Consumer$_CC;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonKeyCopier implements Consumer {

    public final JSONObject dest;
    public final JSONObject source;

    public JsonKeyCopier(JSONObject dest, JSONObject source) {
        this.dest = dest;
        this.source = source;
    }

    @Override
    public final void accept(Object key) {

        JSONObject dest = this.dest;
        JSONObject source = this.source;
        String keyStr = (String) key;
        try {
            // putOpt replaces an existing key in dest, so source values win on a clash.
            dest.putOpt(keyStr, source.opt(keyStr));
        } catch (JSONException ignored) {}
    }

    public final Consumer andThen(Consumer next) {
        return Consumer$_CC.$default$andThen(this, next);
    }
}
