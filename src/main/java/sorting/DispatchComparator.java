/*
 * Compares by near.value with Double.compare, ascending: 5.0 sorts before 12.0, and NaN after
 * every number.
 */
package sorting;

import java.util.Comparator;

import app.radar.RadarTarget;

/**
 * Orders radar targets nearest first.
 */
public final class DispatchComparator implements Comparator<Object> {

    public final int kind;

    public DispatchComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return Double.compare(((RadarTarget) a).near.value, ((RadarTarget) b).near.value);
    }
}
