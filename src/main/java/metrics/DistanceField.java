/*
 * Distance field that listens to distance samples and shows distance in kilometres, or converted
 * to miles. The speed field holds a stored value; when it is 0, the value comes from the
 * DistanceTracker store divided by 1000.
 */
package metrics;

import com.velvono.xertebc.MainService;

import java.text.DecimalFormat;

import app.ride.data.DistanceTracker;
import app.sensors2.DistanceSample;
import app.dispatch.EventHandler;
import app.util2.ListenerRegistration;
import ui.datafield.UnitAwareDataField;

public final class DistanceField extends UnitAwareDataField {
    public DecimalFormat format;
    public double speed;

    public DistanceField(MainService mainService) {
        super(mainService);
    }

    @Override
    public final ListenerRegistration createTimer() {
        return DistanceSample.POOL.register(new EventHandler(3, this));
    }

    @Override
    public final String getAltUnit() {
        return UnitAwareDataField.isMetric() ? "MILES" : "KM";
    }

    @Override
    public final DecimalFormat getFormat() {
        return format;
    }

    @Override
    public final String formatImperialAverage() {
        getAverage();
        // Dividing kilometres by 1.609344 gives miles, so 16.09344 km shows as 10.
        return format.format(getAverage() / 1.609344d);
    }

    @Override
    public final String getMetricValue() {
        getAverage();
        return format.format(getAverage());
    }

    @Override
    public final Double getAverage() {
        double stored = this.speed;
        // Zero means no stored value, so the tracker's total is used instead; for example, a store
        // of 2500 gives 2.5.
        if (stored == 0.0d) {
            return Double.valueOf(DistanceTracker.getInstance().distanceStore.value / 1000.0d);
        }
        return Double.valueOf(stored);
    }

    @Override
    public final void reset() {
        // Zeroing makes getAverage fall back to the tracker again.
        this.speed = 0.0d;
    }
}
