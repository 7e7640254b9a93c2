/*
 * Sorts sensor entries by device name, ignoring case, then by the ordinal of their data source.
 */
package sorting;

import java.util.Comparator;

import app.sensors.SensorEntry;
import app.sensors2.DataSource;

/**
 * Orders sensor entries by their device's name, ignoring case, then by the order of their data
 * source.
 */
public final class SensorComparator implements Comparator<Object> {

    public final int kind;

    public SensorComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        SensorEntry first = (SensorEntry) a;
        SensorEntry second = (SensorEntry) b;
        // An entry without a device counts as an empty name, so it sorts before every named
        // device.
        String firstName = first.device != null ? first.device.name : "";
        String secondName = second.device != null ? second.device.name : "";
        int byName = firstName.compareToIgnoreCase(secondName);
        if (byName != 0) {
            return byName;
        }
        // Ordinals 2 and 0 give 2, so the second entry goes first. A null source counts as
        // Integer.MAX_VALUE and sorts last.
        return ordinal(first.sensorType) - ordinal(second.sensorType);
    }

    private static int ordinal(DataSource source) {
        return source == null ? Integer.MAX_VALUE : source.ordinal();
    }
}
