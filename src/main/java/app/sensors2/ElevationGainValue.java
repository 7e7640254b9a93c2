/*
 * Holds an elevation gain reading as a sample; nextSample gives an ELEVATION_GAIN data point with
 * the inherited timestamp, or null when AppUtils.isFeatureEnabled returns true.
 */
package app.sensors2;

import app.sync2.FieldType;
import app.sync2.RealmDataPoint;
import app.util.AppUtils;

public final class ElevationGainValue extends BaseSample {
    public double elevationGain;

    @Override
    public final RealmDataPoint nextSample() {
        if (AppUtils.isFeatureEnabled()) {
            return null;
        }
        return new RealmDataPoint(this.timestamp, FieldType.ELEVATION_GAIN, this.elevationGain);
    }
    @Override
    public final double getValue() {
        return this.elevationGain;
    }
}
