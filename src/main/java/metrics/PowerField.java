/*
 * Power field in watts that also drives the PowerAverage and PowerMax fields. After notifying its
 * own listeners, it looks up PowerAverage on the active MainService, or builds a detached one, and
 * notifies it only when the source's average has changed. A peak change notifies the PowerMax
 * field, found the same way.
 */
package metrics;

import android.content.Context;

import com.velvono.xertebc.MainService;

import java.text.DecimalFormat;

import app.ui2.Utils;
import ui.datafield.AveragingDataField;
import ui.datafield.DataField;

public final class PowerField extends AveragingDataField {
    public static final DecimalFormat format = Utils.getDecimalFormat("0");

    public PowerField(Context context) {
        super(context);
    }

    @Override
    public final String getAltUnit() {
        return "W";
    }

    @Override
    public final void notifyListeners() {
        super.notifyListeners();
        PowerAverage powerAverage;
        MainService active = MainService.getActive();
        if (active == null) {
            // With no active service, a detached instance with no source is made, so the average
            // check below is skipped.
            powerAverage = new PowerAverage(null, null);
        } else {
            DataField field = active.getField(PowerAverage.title);
            if (field instanceof PowerAverage) {
                powerAverage = (PowerAverage) field;
            } else {
                powerAverage = new PowerAverage(active, null);
            }
        }
        AveragingDataField averagingDataField = powerAverage.source;
        if (averagingDataField != null) {
            double averageValue = averagingDataField.getAverageValue();
            // Compares before storing so listeners fire only on a change; an average of 200
            // followed by 200 fires once.
            if (powerAverage.lastAverage != averageValue) {
                powerAverage.notifyListeners();
            }
            powerAverage.lastAverage = averageValue;
        }
    }

    @Override
    public final void onPeakChanged() {
        PowerMax powerMax;
        MainService active = MainService.getActive();
        if (active == null) {
            // Without an active service, the notification goes to a new instance that nothing
            // displays.
            powerMax = new PowerMax(null, null);
        } else {
            DataField field = active.getField(PowerMax.title);
            powerMax = field instanceof PowerMax ? (PowerMax) field : new PowerMax(active, null);
        }
        powerMax.notifyListeners();
    }
}
