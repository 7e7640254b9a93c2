/*
 * Holds three dotted feature key strings in a static array filled when the class loads.
 */
package app.util2;

import java.text.DateFormat;

public final class FeatureKeys {
    public static FeatureKeys instance;
    public static final String[] keys;

    static {
        DateFormat.getTimeInstance(2);
        keys = new String[]{"activityMgr.start", "activityMgr.save", "weather.showRadar"};
    }
}
