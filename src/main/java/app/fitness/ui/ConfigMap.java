/*
 * Builds small configuration maps whose only entry is a "type" key naming a cell kind; each
 * factory returns a new map, so a caller can add keys without affecting other maps.
 */
package app.fitness.ui;

import java.util.HashMap;

public class ConfigMap {
    public final HashMap values;

    public static ConfigMap mapType() {
        final ConfigMap buckets = new ConfigMap();
        buckets.values.put("type", "map");
        return buckets;
    }
    public static ConfigMap powerGaugeType() {
        final ConfigMap buckets = new ConfigMap();
        buckets.values.put("type", "powermpagauge");
        return buckets;
    }
    public static ConfigMap sessionParticipantsType() {
        final ConfigMap buckets = new ConfigMap();
        buckets.values.put("type", "sessionParticipants");
        return buckets;
    }
    public static ConfigMap workoutControllerType() {
        final ConfigMap buckets = new ConfigMap();
        buckets.values.put("type", "workoutController");
        return buckets;
    }
    public ConfigMap() {
        // Every instance starts empty; only the factories add the type entry.
        this.values = new HashMap();
    }
}
