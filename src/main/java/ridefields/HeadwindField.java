package ridefields;

import android.content.Context;

import com.velvono.xertebc.MainService;

import state.AppStateHolder;
import envfields.WindField;
import metrics.weather.RelativeWindBearing;
import ui.datafield.DataField;

/**
 * The part of the reported wind that blows against the rider, in km/h: wind speed times the
 * cosine of the wind's bearing relative to the heading, negative for a tailwind. "--" while the
 * heading or the weather is unknown. Refreshed every second.
 */
public final class HeadwindField extends DataField {
    public static final String title = "Weather-Headwind";

    public HeadwindField(Context context) {
        super(context);
        refreshPeriod = 1000;
    }

    /** The headwind in km/h, or NaN when unknown. */
    @Override
    public double getValue() {
        int heading = AppStateHolder.getInstance().bearing;
        int wind = RelativeWindBearing.windBearing();
        Object field = MainService.findFieldStatic(WindField.title);
        if (heading < 0 || heading >= 360 || wind < 0 || wind >= 360 || !(field instanceof WindField)) {
            return Double.NaN;
        }
        return ((WindField) field).windSpeed() * Math.cos(Math.toRadians(wind - heading));
    }

    @Override
    public String getDisplay() {
        double value = getValue();
        return Double.isNaN(value) ? "--" : Long.toString(Math.round(value));
    }
}
