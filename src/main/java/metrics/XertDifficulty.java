/*
 * Shows the speed cap of the attached RideSession's ride data as a whole number.
 */
package metrics;

import android.content.Context;

import java.text.DecimalFormat;

import app.power.RideSession;
import app.recording.display.RecordingDisplayConfig;
import app.ride.data.RideSample;
import app.ui2.Utils;
import ui.datafield.DataField;

public final class XertDifficulty extends DataField {

    public static final DecimalFormat format = Utils.getDecimalFormat("0");
    public static final String title = RecordingDisplayConfig.makeKey("Xert", "Difficulty");
    /**
     * Set from outside this class; while it is null, the field shows --.
     */
    public RideSession xertDevice;

    public XertDifficulty(Context context) {
        super(context);
    }

    @Override
    public final String getDisplay() {
        double speedCap;
        RideSession xertRide = this.xertDevice;
        if (xertRide == null) {
            return "--";
        }
        RideSample rideData = xertRide.rideData;
        if (rideData != null) {
            speedCap = rideData.getSpeedCap();
        } else {
            // Without ride data the value falls back to 0, which shows as 0 rather than --.
            speedCap = 0.0d;
        }
        return format.format(speedCap);
    }
}
