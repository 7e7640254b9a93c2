/*
 * Elevation field that subscribes once to ElevationTracker listeners and shows the stored
 * elevation in metres or feet through UnitFormat. The value -1000 marks a missing reading and
 * shows as --.
 */
package metrics;

import android.content.Context;


import app.tasks.ElevationTracker;
import app.dispatch.EventHandler;
import app.recording.display.RecordingDisplayConfig;
import app.metric.UnitFormat;
import app.ui2.Utils;
import app.util2.ListenerRegistration;
import preferences.PreferenceStore;
import ui.datafield.AveragingDataField;

public final class Elevation extends AveragingDataField {
    public static final String title;
    public double elevation;
    public ListenerRegistration metric;

    static {
        title = RecordingDisplayConfig.makeKey("Geo", "Elevation");
        Utils.getDecimalFormat("0");
    }

    public Elevation(Context context) {
        super(context);
    }

    @Override
    public final String getDisplay() {
        double d = this.elevation;
        if (d != -1000.0d) {
            return UnitFormat.formatHeight(d, false);
        }
        return "--";
    }

    @Override
    public final ListenerRegistration createTimer() {
        // Registers only on the first call, and later calls return the same registration, so
        // repeated timer creation adds no duplicate listeners.
        if (this.metric == null) {
            this.metric = ElevationTracker.listeners.register(new EventHandler(5, this));
        }
        return this.metric;
    }

    @Override
    public final String getAltUnit() {
        // The unit follows the imperial preference.
        return !PreferenceStore.isImperial() ? "M" : "FT";
    }
}
