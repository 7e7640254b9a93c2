package envfields;

import android.content.Context;

import java.util.Locale;

import app.weather.model.WeatherReport;
import ui.datafield.DataField;

/**
 * The wind of the latest weather report: speed in km/h, with the gust after a dash when it is
 * stronger ("18-25"), and the bearing the wind comes from. "--" until a report with wind has
 * arrived. The weather code hands each new report to {@link #setReport}.
 */
public final class WindField extends DataField {
    public static final String title = "Wind";
    /** The report currently shown, or null. */
    public volatile WeatherReport report;

    public WindField(Context context) {
        super(context);
    }

    public void setReport(WeatherReport report) {
        this.report = report;
        notifyListeners();
    }

    /** Degrees 0..359 the wind comes from, or 360 when unknown. */
    public int windBearing() {
        WeatherReport current = report;
        if (current == null || current.windBearing < 0 || current.windBearing >= 360) {
            return 360;
        }
        return current.windBearing;
    }

    /** km/h, 0 when unknown. */
    public int windSpeed() {
        WeatherReport current = report;
        return current == null ? 0 : current.windSpeed;
    }

    @Override
    public double getValue() {
        return windSpeed();
    }

    @Override
    public boolean isVisible() {
        return report != null;
    }

    @Override
    public String getDisplay() {
        WeatherReport current = report;
        if (current == null) {
            return "--";
        }
        if (current.windGust > current.windSpeed) {
            return String.format(Locale.US, "%d-%d", current.windSpeed, current.windGust);
        }
        return Integer.toString(current.windSpeed);
    }

    @Override
    public String getAltUnit() {
        return "km/h";
    }

    @Override
    public String getShortName() {
        return "WIND";
    }
}
