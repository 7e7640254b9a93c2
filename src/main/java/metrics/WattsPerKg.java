/*
 * Shows power per kilogram. It reads the average from the active service's field registered under
 * "Power", converts it with UserSession's toWattsPerKg, and formats it with
 * UnitFormat.decimalFormat.
 */
package metrics;

import android.content.Context;

import com.velvono.xertebc.MainService;

import app.metric.UnitFormat;
import app.recording.display.RecordingDisplayConfig;
import user.UserSession;
import ui.datafield.AveragingDataField;

public final class WattsPerKg extends AveragingDataField {
    public static final String title = RecordingDisplayConfig.makeKey("Power", "WattsPerKg");

    public WattsPerKg(Context context) {
        super(context);
    }

    @Override
    public final String getDisplay() {
        MainService active = MainService.getActive();
        AveragingDataField field;
        if (active == null) {
            field = null;
        } else {
            // The cast assumes the field registered under "Power" is a PowerField.
            field = (PowerField) active.getField("Power");
        }
        if (field != null) {
            Double average = field.getAverage();
            if (average != null) {
                return UnitFormat.decimalFormat.format(UserSession.getInstance().toWattsPerKg(average));
            }
        }
        // No service, no field, or a null average shows --.
        return "--";
    }

    @Override
    public final String getAltUnit() {
        return "";
    }
}
