/*
 * Wraps one adjusted elevation reading as a sample: nextSample turns it into an ADJUSTED_ELEVATION
 * data point stamped with the inherited timestamp, and publish hands the instance to one
 * dispatcher shared by every instance.
 */
package app.sensors2;

import data.store.AttributeStore;
import app.sync2.FieldType;
import app.sync2.RealmDataPoint;
import app.util.AppUtils;

public final class AdjustedElevationValue extends BaseSample {
    public static final AttributeStore dispatcher;
    public final double elevation;
    public AdjustedElevationValue(final double elevation) {
        super();
        this.elevation = elevation;
    }

    @Override
    public final RealmDataPoint nextSample() {
        // When AppUtils.isFeatureEnabled returns true, no data point is made and null is returned.
        if (AppUtils.isFeatureEnabled()) {
            return null;
        }
        return new RealmDataPoint(this.timestamp, FieldType.ADJUSTED_ELEVATION, this.elevation);
    }
    @Override
    public final double getValue() {
        return this.elevation;
    }
    @Override
    public final void publish() {
        dispatcher.notifyListeners(this);
    }
    static {
        dispatcher = new AttributeStore(2);
    }
}
