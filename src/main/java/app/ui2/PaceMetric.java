package app.ui2;

import com.velvono.xertebc.MainService;

import java.text.DecimalFormat;

import app.dispatch.EventHandler;
import app.sensors2.SpeedDataPoint;
import app.util2.ListenerRegistration;
import ui.datafield.UnitAwareDataField;

public final class PaceMetric extends UnitAwareDataField {
    public DecimalFormat formatter;

    public PaceMetric(MainService service) {
        super(service);
    }

    @Override
    public final DecimalFormat getFormat() {
        return this.formatter;
    }

    @Override
    public final String getDisplay() {
        // A null average or one below 1.0 shows blank, which stops 3600/average from producing
        // huge or infinite paces.
        if (getAverage() == null || getAverage() < 1.0) {
            return "";
        }
        if (isMetric()) {
            // In imperial mode the speed is first divided by 1.609344: an average of 20 becomes
            // about 12.43, giving about 289.7.
            return Utils.formatDuration(3600.0 / (getAverage() / 1.609344));
        }
        return Utils.formatDuration(3600.0 / getAverage());
    }

    @Override
    public final ListenerRegistration createTimer() {
        return SpeedDataPoint.DISPATCHER.f(new EventHandler(14, this));
    }

    @Override
    public final String getAltUnit() {
        // Imperial mode labels the unit min/mi, matching the 1.609344 conversion in getDisplay.
        return isMetric() ? "min/mi" : "min/km";
    }
}
