/*
 * Predicate over SensorEntry values that compares each entry's device with the target entry's
 * device. Mode 0 accepts entries whose device does not match the target's, and any other mode
 * accepts entries with the same deviceId. and, or and negate delegate to the desugared default
 * implementations.
 */
package app.home.ui;

import app.sensors.SensorEntry;
import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final class FilterPredicate implements Predicate {
    public final int mode;
    public final SensorEntry target;

    public FilterPredicate(SensorEntry sensorEntry, int mode) {
        this.mode = mode;
        this.target = sensorEntry;
    }

    public final Predicate and(Predicate other) {
        int mode = this.mode;
        return Predicate$_CC.$default$and(this, other);
    }

    public final Predicate negate() {
        switch (this.mode) {
            case 0:
                return Predicate$_CC.$default$negate(this);
            default:
                return Predicate$_CC.$default$negate(this);
        }
    }

    public final Predicate or(Predicate other) {
        int mode = this.mode;
        return Predicate$_CC.$default$or(this, other);
    }

    @Override
    public final boolean test(Object obj) {
        int currentMode = this.mode;
        // A non-SensorEntry argument throws ClassCastException. In non-zero modes the target's
        // deviceId must be non-null, because equals is called on it.
        SensorEntry sensorEntry = (SensorEntry) obj;
        switch (currentMode) {
            case 0:
                return !sensorEntry.device.matches(this.target.device);
            default:
                return this.target.device.deviceId.equals(sensorEntry.device.deviceId);
        }
    }
}
