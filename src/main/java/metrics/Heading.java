/*
 * Compass heading field fed by location pairs, where 360 is the no-heading value and shows as --.
 * isVisible checks the heading held by the app state, not this field's own value.
 */
package metrics;

import android.content.Context;
import android.location.Location;

import appstate.AppStateHolder;
import app.dispatch.CompassFormat;
import app.dispatch.LocationPairListener;
import app.recording.display.RecordingDisplayConfig;
import ui.datafield.DataField;

public final class Heading extends DataField implements LocationPairListener {
    public static final String title = RecordingDisplayConfig.makeKey("Geo", "Heading");
    public int heading;

    public Heading(Context context) {
        super(context);
    }

    @Override
    public final String getDisplay() {
        int i = this.heading;
        if (i != 360) {
            return CompassFormat.format(i);
        }
        return "--";
    }

    @Override
    public final boolean isVisible() {
        if (AppStateHolder.getInstance().getHeading() != 360) {
            return true;
        }
        return false;
    }

    @Override
    public final void onLocationPair(Location location, Location otherLocation, String str, int i) {
        // Accepts only 0 to 359 and notifies listeners only when the value changes, so a repeated
        // 90 fires once.
        if (i >= 0 && i < 360 && i != this.heading) {
            this.heading = i;
            notifyListeners();
        }
    }
}
