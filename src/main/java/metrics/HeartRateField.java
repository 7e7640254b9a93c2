/*
 * Base heart rate field: it labels values in BPM and creates a subscription to heart rate samples
 * for each timer. Subclasses choose between average and peak display.
 */
package metrics;

import android.content.Context;

import app.dispatch.EventHandler;
import app.sensors2.HeartRateSample;
import app.util2.ListenerRegistration;
import ui.datafield.AveragingDataField;

public class HeartRateField extends AveragingDataField {
    public HeartRateField(Context context) {
        super(context);
    }

    @Override
    public final String getAltUnit() {
        return "BPM";
    }

    @Override
    public final ListenerRegistration createTimer() {
        return HeartRateSample.POOL.register(new EventHandler(7, this));
    }

    @Override
    public boolean isAnalysable() {
        // The average variant is kept out of analysis.
        return !(this instanceof HeartRateAverage);
    }
}
