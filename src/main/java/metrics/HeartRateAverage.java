/*
 * Heart rate field showing the running average as a whole number in column 1. It inherits the BPM
 * unit and the heart rate subscription from HeartRateField, and reset clears only the average.
 */
package metrics;

import android.content.Context;

import app.metric.UnitFormat;
import app.recording.display.RecordingDisplayConfig;

public final class HeartRateAverage extends HeartRateField {
    public static final String title = RecordingDisplayConfig.makeKey("Heart Rate", "Average");

    public HeartRateAverage(Context context) {
        super(context);
    }

    @Override
    public final int getColumn() {
        return 1;
    }

    @Override
    public final String getDisplay() {
        return UnitFormat.wholeFormat.format(getAverageValue());
    }

    @Override
    public final void reset() {
        resetAverage();
    }
}
