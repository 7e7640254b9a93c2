package ridefields;

import android.content.Context;

import app.recording.display.RecordingDisplayConfig;
import data.store.AttributeStore;
import stats.RideStats;
import ui.datafield.DataField;

/**
 * The number of cars the radar has counted on this ride, refreshed every second.
 */
public final class CarField extends DataField {

    public static final String title = RecordingDisplayConfig.makeKey("System", "carCount");
    /** Listeners to car count changes. */
    public static final AttributeStore store = new AttributeStore(2);

    public CarField(Context context) {
        super(context);
        refreshPeriod = 1000;
    }

    @Override
    public double getValue() {
        return RideStats.getInstance().getCarCount();
    }

    @Override
    public String getDisplay() {
        return Integer.toString(RideStats.getInstance().getCarCount());
    }
}
