/*
 * Cadence field showing the peak value in column 1, kept out of analysis.
 */
package metrics;

import android.content.Context;

import app.recording.display.RecordingDisplayConfig;

public final class CadenceMax extends CadenceField {

    public static final String title = RecordingDisplayConfig.makeKey("Cadence", "Max");

    public CadenceMax(Context context) {
        super(context);
    }

    @Override
    public final int getColumn() {
        return 1;
    }

    @Override
    public final String getDisplay() {
        // A negative lastPeakCount means no peak has been recorded yet, so 0 is shown instead of
        // peakValue.
        return format.format(lastPeakCount < 0 ? 0 : peakValue);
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
