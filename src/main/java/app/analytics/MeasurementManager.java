/*
 * Holds the analytics an app reports, in memory: a list of events, plus user and conditional
 * properties keyed by app and name. Each change is logged through the database's logger, and
 * checkOnWorker defers to the database's worker-thread check.
 */
package app.analytics;

import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzbf;
import com.google.android.gms.measurement.internal.zzn;
import com.google.android.gms.measurement.internal.zzno;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what the app reports: its events (queued for upload), user properties and conditional
 * properties, per app id. Every change runs on the analytics worker.
 */
public final class MeasurementManager {
    public final AnalyticsDatabase database;
    public final ConfigStore configStore = new ConfigStore();
    public final MeasurementUtils utils;
    public final List<zzbf> events = new ArrayList<>();
    public final Map<String, Object> userProperties = new HashMap<>();
    public final Map<String, zzac> conditionalProperties = new HashMap<>();

    public MeasurementManager(AnalyticsDatabase database) {
        this.database = database;
        this.utils = database.utils();
    }

    public static void checkReady(Object component) {
        if (component == null) {
            throw new IllegalStateException("Upload Component not created");
        }
    }

    public final AnalyticsLogger logger() {
        return this.database.logger();
    }

    public final void checkOnWorker() {
        this.database.checkOnWorker();
    }

    /**
     * The key joins the app's p field and the name. For example, p "a" with name "x" gives "a/x",
     * so the same name under two apps stays separate.
     */
    private static String key(zzn app, String name) {
        return app.p + "/" + name;
    }

    public final void logEvent(zzbf event, String appId) {
        // Events are appended in call order and are never removed here; duplicates are kept.
        this.events.add(event);
        logger().verbose.writeValues(appId, event, "Logging event, appId");
    }

    public final void setUserProperty(zzno property, zzn app) {
        // Stores property.c() as the value, replacing any earlier value under the same app and
        // name.
        this.userProperties.put(key(app, property.p), property.c());
        logger().debug.writeValue(property.p, "Setting user property");
    }

    public final void removeUserProperty(String name, zzn app) {
        this.userProperties.remove(key(app, name));
        logger().debug.writeValue(name, "Removing user property");
    }

    public final void setConditionalProperty(zzac property, zzn app) {
        // The key uses the name inside q_2, so a later property with that name replaces the
        // earlier one. Removal builds the same key and ignores the rest of the property.
        this.conditionalProperties.put(key(app, property.q_2.p), property);
        logger().debug.writeValue(property.q_2.p, "Setting conditional user property");
    }

    public final void removeConditionalProperty(zzac property, zzn app) {
        this.conditionalProperties.remove(key(app, property.q_2.p));
        logger().debug.writeValue(property.q_2.p, "Removing conditional user property");
    }
}
