package envfields;

import android.content.Context;
import android.location.Location;

import app.dispatch.CompassFormat;
import app.dispatch.LocationPairListener;
import app.recording.display.RecordingDisplayConfig;
import ui.datafield.DataField;

/**
 * The direction of travel as a compass point, from the bearing the location hub reports.
 * Bearings are taken modulo window (360 degrees); 360 or more before that means unknown.
 */
public final class BearingField extends DataField implements LocationPairListener {

    public static final String title = RecordingDisplayConfig.makeKey("Geo", "Bearing");

    public int window = 360;
    public int bearing = -1;

    public BearingField(Context context) {
        super(context);
    }

    @Override
    public void onLocationPair(Location location, Location previous, String provider, int bearing) {
        if (bearing < 0 || bearing >= 360) {
            return;
        }
        int value = bearing % window;
        if (value != this.bearing) {
            this.bearing = value;
            notifyListeners();
        }
    }

    @Override
    public double getValue() {
        return bearing;
    }

    @Override
    public String getDisplay() {
        return bearing < 0 ? "--" : CompassFormat.format(bearing);
    }
}
