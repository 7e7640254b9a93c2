/*
 * Shows the peak of a linked PowerField in watts and in column 1. With no source, it shows -- and
 * reset does nothing.
 */
package metrics;

import com.velvono.xertebc.MainService;

import java.text.DecimalFormat;

import app.recording.display.RecordingDisplayConfig;
import ui.datafield.AveragingDataField;

public final class PowerMax extends AveragingDataField {
    public static final String title = RecordingDisplayConfig.makeKey("Power", "Max");
    public final PowerField source;

    public PowerMax(MainService mainService, PowerField powerField) {
        super(mainService);
        this.source = powerField;
    }

    @Override
    public final String getAltUnit() {
        return "W";
    }

    @Override
    public final int getColumn() {
        return 1;
    }

    @Override
    public final String getDisplay() {
        String str;
        double d;
        PowerField powerField = this.source;
        if (powerField != null) {
            DecimalFormat decimalFormat = PowerField.format;
            // A negative lastPeakCount means no peak has been recorded yet, so 0 is shown.
            if (powerField.lastPeakCount < 0) {
                d = 0.0d;
            } else {
                d = powerField.peakValue;
            }
            str = decimalFormat.format(d);
        } else {
            str = "--";
        }
        return str;
    }

    @Override
    public final void reset() {
        AveragingDataField averagingDataField = this.source;
        // Only a linked source has its peak cleared and its listeners told, so an unlinked
        // instance stays silent.
        if (averagingDataField != null) {
            averagingDataField.resetPeak();
            notifyListeners();
        }
    }
}
