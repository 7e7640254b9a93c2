/*
 * Heart rate field showing the peak in column 1, kept out of analysis.
 */
package metrics;

import android.content.Context;

import app.metric.UnitFormat;
import app.recording.display.RecordingDisplayConfig;

public final class HeartRateMax extends HeartRateField {
    public static final String title = RecordingDisplayConfig.makeKey("Heart Rate", "Max");

    public HeartRateMax(Context context) {
        super(context);
    }

    @Override
    public final int getColumn() {
        return 1;
    }

    @Override
    public final String getDisplay() {
        // A negative lastPeakCount means no peak has been recorded yet, so 0 is shown.
        return UnitFormat.wholeFormat.format(lastPeakCount < 0 ? 0.0d : peakValue);
    }

    @Override
    public final boolean isAnalysable() {
        return false;
    }

    @Override
    public final void reset() {
        // Clears only the peak and leaves the average intact.
        resetPeak();
    }
}
