/*
 * Shows the average of a linked PowerField, in watts and in column 1, instead of keeping its own.
 * lastAverage holds the last value PowerField compared against, so PowerField can tell whether
 * this field needs a refresh.
 */
package metrics;

import com.velvono.xertebc.MainService;

import app.recording.display.RecordingDisplayConfig;
import ui.datafield.AveragingDataField;

public final class PowerAverage extends AveragingDataField {
    public static final String title = RecordingDisplayConfig.makeKey("Power", "Average");
    public final PowerField source;
    public double lastAverage = 0.0d;

    public PowerAverage(MainService mainService, PowerField powerField) {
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
        PowerField powerField = this.source;
        // With no linked source, the field shows --.
        if (powerField != null) {
            str = PowerField.format.format(powerField.getAverageValue());
        } else {
            str = "--";
        }
        return str;
    }

    @Override
    public final void reset() {
        this.lastAverage = 0.0d;
        // Calls into the source, so reset needs a linked PowerField.
        this.source.resetAverage();
        notifyListeners();
    }
}
