/*
 * Cadence field that shows, in column 1, the running average kept by AveragingDataField as a whole
 * number. Resetting it clears only the average and leaves the peak alone.
 */
package metrics;

import android.content.Context;

import app.recording.display.RecordingDisplayConfig;

public final class CadenceAverage extends CadenceField {

    public static final String title = RecordingDisplayConfig.makeKey("Cadence", "Average");

    public CadenceAverage(Context context) {
        super(context);
    }

    @Override
    public final int getColumn() {
        return 1;
    }

    @Override
    public final String getDisplay() {
        return format.format(getAverageValue());
    }

    @Override
    public final void reset() {
        resetAverage();
    }
}
