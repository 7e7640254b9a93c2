/*
 * Base cadence field: it labels values in RPM, formats them with no decimals, and subscribes to
 * cadence data through an EventHandler each time a timer is created. Subclasses choose between
 * average and peak display.
 */
package metrics;

import android.content.Context;

import java.text.DecimalFormat;

import app.ui2.Utils;

import app.sensors2.CadenceData;
import app.dispatch.EventHandler;
import app.util2.ListenerRegistration;
import ui.datafield.AveragingDataField;

public class CadenceField extends AveragingDataField {
    public static final DecimalFormat format = Utils.getDecimalFormat("0");

    public CadenceField(Context context) {
        super(context);
    }

    @Override
    public final String getAltUnit() {
        return "RPM";
    }

    @Override
    public final ListenerRegistration createTimer() {
        return CadenceData.CADENCE_CODEC.register(new EventHandler(2, this));
    }

    @Override
    public boolean isAnalysable() {
        // The average variant is kept out of analysis, and CadenceMax overrides this to return
        // false as well.
        return !(this instanceof CadenceAverage);
    }
}
