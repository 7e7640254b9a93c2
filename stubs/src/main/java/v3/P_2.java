// Stand-in for the measurement SDK's stored preferences under their shrunk name: the measurement prefs file and its keys.
package v3;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class P_2 extends I7.d_2 {
    /** A stored boolean. */
    public final class BooleanPref {
        private final String key;

        BooleanPref(String key) {
            this.key = key;
        }

        public boolean get() {
            return S().getBoolean(key, false);
        }

        public void a(boolean value) {
            S().edit().putBoolean(key, value).apply();
        }
    }

    /** A stored bundle of strings, kept as JSON. */
    public final class BundlePref {
        private final String key;

        BundlePref(String key) {
            this.key = key;
        }

        public Bundle N() {
            Bundle bundle = new Bundle();
            String text = S().getString(key, null);
            if (text != null) {
                try {
                    JSONObject json = new JSONObject(text);
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String name = keys.next();
                        bundle.putString(name, json.getString(name));
                    }
                } catch (JSONException e) {
                    g().f.b(e, "Error loading bundle from prefs");
                }
            }
            return bundle;
        }
    }

    /** The measurement prefs, once opened. */
    public SharedPreferences c;
    /** Whether the file had been opened before this run. */
    public boolean s;
    public S_2 f;
    public final T_2 g = new T_2(this, "first_open_time", 0L);
    public final T_2 r = new T_2(this, "session_id", 0L);
    public final J0.a_2 h = new J0.a_2(this::S, "app_instance_id");
    public final J0.a_2 n = new J0.a_2(this::S, "allow_personalized_ads");
    public final J0.a_2 w = new J0.a_2(this::S, "last_received_rollouts");
    public final J0.a_2 x = new J0.a_2(this::S, "install_referrer");
    public final BooleanPref p = new BooleanPref("start_new_session");
    public final BundlePref z = new BundlePref("default_event_parameters");
    /** How long a session lasts without activity (ms). */
    public long sessionTimeout = 30 * 60 * 1000L;

    public P_2(g0_2 core) {
        super(core);
    }

    /** The measurement prefs file. */
    public SharedPreferences S() {
        if (c == null) {
            throw new IllegalStateException("Preferences not opened");
        }
        return c;
    }

    /** The app's default prefs, where consent frameworks (TCF) write. */
    public SharedPreferences R() {
        return PreferenceManager.getDefaultSharedPreferences(core().a);
    }

    /** The stored consent. */
    public r0_2 U() {
        return r0_2.parse(S().getString("consent_settings", null));
    }

    /** Whether consent from source may replace the stored one. */
    public boolean O(int source) {
        return r0_2.h(source, U().b);
    }

    /** Whether the session has expired by now (ms). */
    public boolean P(long now) {
        return now - S().getLong("last_pause_time", 0L) > sessionTimeout;
    }

    /** Records whether collection is deferred. */
    public void Q(boolean deferred) {
        S().edit().putBoolean("deferred_analytics_collection", deferred).apply();
    }

    /** The trigger URIs registered, by source: the time (ms) of each. */
    public SparseArray<Long> T() {
        SparseArray<Long> registered = new SparseArray<>();
        String text = S().getString("registered_trigger_timestamps", null);
        if (text != null) {
            for (String entry : text.split(",")) {
                String[] parts = entry.split("=");
                if (parts.length == 2) {
                    try {
                        registered.put(Integer.parseInt(parts[0]), Long.parseLong(parts[1]));
                    } catch (NumberFormatException e) {
                        g().f.b(entry, "Invalid trigger timestamp");
                    }
                }
            }
        }
        return registered;
    }
}
