/*
 * Elevation gain field that shows gain as a height in metres or feet and subscribes once to
 * TrackerHolder's executor. A zero field means no live value, so the saved elevationGain setting
 * is used instead. A result of zero or below shows as --.
 */
package metrics;

import android.content.Context;

import app.metric.UnitFormat;
import app.recording.display.RecordingDisplayConfig;
import app.ride.data.TrackerHolder;
import app.ui2.Utils;
import app.dispatch.EventHandler;
import app.util2.ListenerRegistration;
import preferences.PreferenceStore;
import route.tracking.AppSettings;
import ui.datafield.DataField;

public final class ElevationGain extends DataField {
    public static final String title = RecordingDisplayConfig.makeKey("Geo", "ElevationGain");
    public double elevationGain;
    public ListenerRegistration metric;

    static {
        Utils.getDecimalFormat("0");
    }

    @Override
    public final void reset() {
        // Back to zero, which makes getDisplay fall back to the saved setting.
        this.elevationGain = 0.0d;
    }

    @Override
    public final String getDisplay() {
        double gain = this.elevationGain;
        if (gain == 0.0d) {
            TrackerHolder.getInstance().getClass();
            AppSettings.getInstance().getClass();
            gain = AppSettings.loadSettings().getDouble("elevationGain");
        }
        // Only a positive gain is formatted; for example, a live 0 and a saved 0 give --.
        if (gain > 0.0d) {
            return UnitFormat.formatHeight(gain, false);
        }
        return "--";
    }

    public ElevationGain(Context context) {
        super(context);
    }

    @Override
    public final ListenerRegistration createTimer() {
        // Registers only on the first call and reuses the registration afterwards, so no duplicate
        // listeners are added.
        if (this.metric == null) {
            this.metric = TrackerHolder.executor.register(new EventHandler(4, this));
        }
        return this.metric;
    }

    @Override
    public final String getAltUnit() {
        return !PreferenceStore.isImperial() ? "M" : "FT";
    }
}
