/*
 * Base speed field in KM/H or MPH that subscribes to speed data and shows its speed through
 * UnitFormat.formatDistanceValue. Each instance has its own one-decimal format. Subclasses replace
 * the display for average and max.
 */
package metrics;

import com.velvono.xertebc.MainService;

import java.text.DecimalFormat;

import app.dispatch.EventHandler;
import app.metric.UnitFormat;
import app.sensors2.SpeedDataPoint;
import app.ui2.Utils;
import app.util.AppUtils;
import app.util2.ListenerRegistration;
import ui.datafield.UnitAwareDataField;

public class SpeedField extends UnitAwareDataField {
    public final DecimalFormat format = Utils.getDecimalFormat("0.0");
    public double speed = 0.0d;

    public SpeedField(MainService mainService) {
        super(mainService);
    }

    @Override
    public final DecimalFormat getFormat() {
        return this.format;
    }

    @Override
    public final String getImperialUnit() {
        return "MPH";
    }

    @Override
    public final String getMetricUnit() {
        return "KM/H";
    }

    @Override
    public String getDisplay() {
        double value;
        // When isRendererVersionThree is true, the display shows 0 whatever speed is stored.
        if (AppUtils.isRendererVersionThree()) {
            value = 0.0d;
        } else {
            value = this.speed;
        }
        return UnitFormat.formatDistanceValue(value);
    }

    @Override
    public final ListenerRegistration createTimer() {
        return SpeedDataPoint.DISPATCHER.register(new EventHandler(9, this));
    }

    @Override
    public boolean isAnalysable() {
        // The average subclass is excluded from analysis, and SpeedMax returns false itself.
        return !(this instanceof SpeedAverage);
    }
}
