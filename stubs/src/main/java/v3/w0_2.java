// Stand-in for the measurement SDK's measurement part under its shrunk name: consent, user properties and trigger URIs it keeps.
package v3;

import android.content.SharedPreferences;

import com.google.android.gms.measurement.internal.zzmv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class w0_2 extends I7.d_2 {
    /** Set while a trigger URI is being registered. */
    public boolean i;
    public V n;
    public B0_2 q_2;
    public F0_2 r;
    /** The user properties set, by name. */
    public final Map<String, String> userProperties = new HashMap<>();
    /** The consent-framework (TCF) values last read, by key. */
    public final Map<String, Object> tcfData = new HashMap<>();
    /** Whether collection has started. */
    public boolean collecting;
    /** The app instance id in use, or null. */
    public String appInstanceId;
    private final LinkedList<zzmv> pendingTriggers = new LinkedList<>();

    public w0_2(g0_2 core) {
        super(core);
        this.n = new V(core);
    }

    /** setUserProperty (a null value removes it). */
    public void b0(String origin, String name, String value, boolean fromApp) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
        g().m.a(name, value, "Setting user property (" + origin + ")");
    }

    /** Stores consent as the current one. */
    public void e0(r0_2 consent) {
        I().S().edit().putString("consent_settings", consent.serialize()).apply();
    }

    /** Applies a consent default, when its source may replace the stored one. */
    public void f0(r0_2 consent, long timestamp, boolean immediate) {
        if (I().O(consent.b)) {
            e0(consent);
        } else {
            g().l.b(consent.b, "Lower precedence consent source ignored, proposed source");
        }
    }

    /** Applies DMA consent, when its source may replace the stored one. */
    public void d0(n_2 consent, boolean immediate) {
        n_2 stored = n_2.c(I().S().getString("dma_consent_settings", null));
        if (r0_2.h(consent.a, stored.a)) {
            I().S().edit().putString("dma_consent_settings", consent.b).apply();
        }
    }

    /** Starts collection. */
    public void i0() {
        collecting = true;
        g().m.c("Collection enabled");
    }

    /** Reads the consent framework's (IABTCF_) values from the app's default prefs. */
    public void l0() {
        SharedPreferences prefs = I().R();
        tcfData.clear();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith("IABTCF_")) {
                tcfData.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** The trigger URIs waiting to be registered. */
    public List<zzmv> n0() {
        return pendingTriggers;
    }

    /** Registers the next waiting trigger URI: its time is recorded under its source. */
    public void m0() {
        if (i) {
            return;
        }
        zzmv trigger = pendingTriggers.poll();
        if (trigger == null) {
            return;
        }
        i = true;
        try {
            android.util.SparseArray<Long> registered = I().T();
            registered.put(trigger.q, trigger.p);
            StringBuilder text = new StringBuilder();
            for (int k = 0; k < registered.size(); k++) {
                if (k > 0) {
                    text.append(',');
                }
                text.append(registered.keyAt(k)).append('=').append(registered.valueAt(k));
            }
            I().S().edit().putString("registered_trigger_timestamps", text.toString()).apply();
            g().m.b(trigger.o, "Registered trigger URI");
        } finally {
            i = false;
        }
    }

    /** Sets the app instance id in use. */
    public void X(String id) {
        appInstanceId = id;
    }

}
