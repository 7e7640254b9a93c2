/*
 * Speed field showing the peak speed in column 1, kept out of analysis.
 */
package metrics;

import com.velvono.xertebc.MainService;

import app.metric.UnitFormat;
import app.recording.display.RecordingDisplayConfig;

public final class SpeedMax extends SpeedField {
    public static final String title = RecordingDisplayConfig.makeKey("Speed", "Max");

    public SpeedMax(MainService mainService) {
        super(mainService);
    }

    @Override
    public final int getColumn() {
        return 1;
    }

    @Override
    public final String getDisplay() {
        // Shows peakValue directly, with no lastPeakCount check like the one in the power and
        // cadence maxima.
        return UnitFormat.formatDistanceValue(peakValue);
    }

    @Override
    public final boolean isAnalysable() {
        return false;
    }

    @Override
    public final void reset() {
        // Clears the peak and then tells listeners so the display refreshes.
        resetPeak();
        notifyListeners();
    }
}
