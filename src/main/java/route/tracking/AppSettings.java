/*
 * Keeps the app's settings as JSON strings in the Realm file appstore.realm, in a RealmValueModel
 * row and a RealmTextModel row that each start as "{}" when missing. getInstance gives a shared
 * type-1 object whose getSettings reads the text row once and caches it as a ResponseHandler.
 * replaceSettings and updateSettings load a row, let a callback change the handler, then write its
 * JSON back while holding the object's lock. Other constructors build a type-3 object that prints
 * a signature, or a type-0 object holding a route URL for downloadRoute.
 */
package route.tracking;

import android.os.AsyncTask;

import com.google.android.gms.internal.measurement.J1_2;

import app.fragment.callbacks.ResponseHandler;

import app.model.realm.RealmTextModel;
import app.model.realm.RealmValueModel;
import app.model.realm.ResultCallback;
import app.model.realm.ResultListener;

import app.task.MultiTaskRunnable;

import dates.DateFormats;

import io.realm.Q_2;
import io.realm.f0_2;

import java.util.Date;

import org.json.JSONObject;

import remote.binder.SchemaHolder;

import R.MultiTypeHolder;

import util.key.WildcardKey;

public final class AppSettings {
    public static AppSettings instance;

    public ResponseHandler settings;

    public final int type;

    public AppSettings(int type) {
        this.type = type;
    }

    /**
     * Opens its own Realm and reads the value row, not the text row that getSettings caches; each
     * call returns a new handler and keeps nothing.
     */
    public static ResponseHandler loadSettings() {
        Q_2 openRealm = openRealm();
        RealmValueModel valueModel = (RealmValueModel) openRealm.R(RealmValueModel.class).e();
        if (valueModel == null) {
            openRealm.b();
            valueModel = (RealmValueModel) openRealm.I(RealmValueModel.class);
            valueModel.setValue("{}");
            openRealm.q();
        }
        ResponseHandler handler = new ResponseHandler(valueModel.getValue());
        openRealm.close();
        return handler;
    }

    /**
     * Any exception while reading or creating the text row yields null instead of propagating, and
     * the callers treat null as having no row.
     */
    public static RealmTextModel getOrCreateSettings(Q_2 realm) {
        try {
            RealmTextModel textModel = (RealmTextModel) realm.R(RealmTextModel.class).e();
            if (textModel == null) {
                realm.b();
                textModel = (RealmTextModel) realm.I(RealmTextModel.class);
                textModel.setValue("{}");
                realm.q();
            }
            return textModel;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 3:
                // Missing ftp, ltp and pp keys print as 0.0.
                double optDouble = ((JSONObject) this.settings.target).optDouble("ftp", 0.0d);
                double optDouble2 = ((JSONObject) this.settings.target).optDouble("ltp", 0.0d);
                double optDouble3 = ((JSONObject) this.settings.target).optDouble("pp", 0.0d);
                ResponseHandler current = this.settings;
                return "APP: signature: ftp=" + optDouble + ",ltp=" + optDouble2 + ",pp=" + optDouble3 + ",time=" + DateFormats.format(new Date(current.getLong("timestamp")));
            default:
                return super.toString();
        }
    }

    public ResponseHandler getPreferences() {
        return getSettings();
    }

    public AppSettings(JSONObject jSONObject) {
        this.type = 3;
        this.settings = new ResponseHandler(jSONObject);
    }

    public static Q_2 openRealm() {
        f0_2 builder = new f0_2();
        builder.b(SchemaHolder.SCHEMA);
        builder.d(313L);
        builder.d = new WildcardKey();
        builder.c("appstore.realm");
        builder.l = true;
        return Q_2.N(builder.a());
    }

    /**
     * Lazily creates the shared type-1 instance with no settings loaded, so the first getSettings
     * call reads them from Realm.
     */
    public static AppSettings getInstance() {
        if (AppSettings.instance == null) {
            AppSettings instance2 = new AppSettings(1);
            instance2.settings = null;
            AppSettings.instance = instance2;
        }
        return instance;
    }

    public void downloadRoute(RouteCallback callback) {
        // getString returns "" on any failure, so a missing routeUrl carries on as an empty URL.
        String string = getString("routeUrl");
        // Ride with GPS routes are requested as a GPX track
        if (string.contains("ridewithgps")) {
            if (!string.endsWith(".gpx?sub_format=track")) {
                // For example, a URL ending in /routes/123 becomes
                // /routes/123.gpx?sub_format=track, while one already ending in that suffix is
                // left alone.
                string = string.concat(".gpx?sub_format=track");
            }
        } else {
            string.contains("strava.com/routes");
        }
        // The download runs on AsyncTask's shared executor, so this method returns before the
        // route arrives; the callback is passed on inside the J1_2 wrapper.
        AsyncTask.execute(new MultiTaskRunnable(new MultiTypeHolder(5, false), string, new J1_2(this, 25, callback), 3));
    }

    public String getString(String str) {
        try {
            return this.settings.getString(str);
        } catch (Exception e) {
            return "";
        }
    }

    public void updateSettings(ResultListener listener, Runnable runnable) {
        String jSONObject;
        // The lock serialises read-modify-write cycles on the same object, so two updates cannot
        // interleave and lose a change.
        synchronized (this) {
            Q_2 openRealm = openRealm();
            try {
                RealmValueModel valueModel = (RealmValueModel) openRealm.R(RealmValueModel.class).e();
                if (valueModel == null) {
                    openRealm.b();
                    valueModel = (RealmValueModel) openRealm.I(RealmValueModel.class);
                    valueModel.setValue("{}");
                    openRealm.q();
                }
                ResponseHandler handler = new ResponseHandler(valueModel.getValue());
                // The listener edits the handler in place, and whatever its JSON holds afterwards
                // is saved; this.settings is not updated here.
                listener.onResult(handler);
                openRealm.b();
                try {
                    jSONObject = ((JSONObject) handler.target).toString();
                } catch (Exception e) {
                    // If the target cannot be turned into a JSON string, the stored value is reset
                    // to "{}".
                    jSONObject = "{}";
                }
                valueModel.setValue(jSONObject);
                openRealm.q();
            } finally {
                openRealm.close();
                // The runnable runs after the Realm is closed, even when loading or the listener
                // threw.
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }

    public void replaceSettings(ResultCallback callback, Runnable runnable) {
        String jSONObject;
        synchronized (this) {
            Q_2 openRealm = openRealm();
            try {
                RealmTextModel textModel = getOrCreateSettings(openRealm);
                if (textModel == null) {
                    // Returning here still passes through finally, so the Realm is closed and the
                    // runnable runs even though nothing was written.
                    return;
                }
                ResponseHandler handler = new ResponseHandler(textModel.getValue());
                callback.onResult(handler);
                // Unlike updateSettings, this also makes the edited handler the cached settings,
                // so getSettings sees it without rereading.
                this.settings = handler;
                openRealm.b();
                try {
                    jSONObject = ((JSONObject) handler.target).toString();
                } catch (Exception e) {
                    jSONObject = "{}";
                }
                textModel.setValue(jSONObject);
                openRealm.q();
            } finally {
                openRealm.close();
                if (runnable != null) {
                    runnable.run();
                }
            }
        }
    }

    public ResponseHandler getSettings() {
        if (this.settings == null) {
            Q_2 openRealm = openRealm();
            RealmTextModel textModel = getOrCreateSettings(openRealm);
            if (textModel == null) {
                openRealm.close();
                // This fallback handler is not cached, so the next call tries Realm again.
                return new ResponseHandler("");
            }
            this.settings = new ResponseHandler(textModel.getValue());
            openRealm.close();
        }
        return this.settings;
    }

    public AppSettings(String str) {
        // Type 0 marks a route holder: the handler gets the given string paired with the routeUrl
        // name that downloadRoute reads.
        this.type = 0;
        this.settings = new ResponseHandler(19);
        this.settings.putString(str, "routeUrl");
    }
}
