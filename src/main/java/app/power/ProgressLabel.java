/*
 * Data field showing a percentage derived from the ride session's main sample, or blank text when
 * no figure is available.
 */
package app.power;

import com.velvono.xertebc.MainService;

import ui.datafield.DataField;
import app.ride.data.RideSample;

public final class ProgressLabel extends DataField {
    public final RideSession owner;
    /**
     * A negative value means no figure. The -1 sentinel is shown as an empty string by getDisplay.
     */
    public double percent;

    public ProgressLabel(RideSession rideSession, MainService mainService) {
        super(mainService);
        this.percent = -1.0d;
        this.owner = rideSession;
    }

    @Override
    public final String getDisplay() {
        double d = this.percent;
        return d < 0.0d ? "" : RideSession.INTEGER_FORMAT.format(d).concat("%");
    }

    @Override
    public final void notifyListeners() {
        RideSession rideSession = this.owner;
        RideSample rideSample = rideSession.rideData;
        if (rideSample != null) {
            // The percentage is (filtered heart rate minus total distance) over filtered heart
            // rate, times 100. For example, 200 and 50 give 75. If both are zero the result is
            // NaN, which is reset below. A negative result also displays as blank.
            this.percent = ((rideSample.getHeartRateFiltered() - rideSession.rideData.getDistanceTotal()) / rideSession.rideData.getHeartRateFiltered()) * 100.0d;
            if (Double.isNaN(this.percent)) {
                this.percent = -1.0d;
            }
        } else {
            this.percent = -1.0d;
        }
        // The value is recomputed before the parent notifies, so listeners read the new
        // percentage.
        super.notifyListeners();
    }
}
