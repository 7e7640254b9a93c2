/*
 * Exposes a shared mutable double as an altitude source that always claims a fix. getAltitude
 * reads the wrapped Ref.DoubleRef on each call, so whoever holds that reference drives the
 * reported altitude. close and update do nothing, and the priority is fixed at -1.
 */
package app.sensors2;

import android.location.Location;

import app.tasks.LocationSource;
import kotlin.jvm.internal.Ref;

public final class BarometerSensor implements LocationSource {
    public final Ref.DoubleRef pressureSource;

    public BarometerSensor(Ref.DoubleRef doubleRef) {
        this.pressureSource = doubleRef;
    }

    @Override
    public final void close() {
    }

    @Override
    public final double getAltitude() {
        return this.pressureSource.element;
    }

    @Override
    public final String getName() {
        return "Karoo Barometer";
    }

    @Override
    public final int getPriority() {
        return -1;
    }

    @Override
    public final boolean hasFix() {
        return true;
    }

    @Override
    public final void update(Location location, double d) {
    }
}
