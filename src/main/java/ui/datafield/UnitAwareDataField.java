package ui.datafield;

import android.content.Context;

import java.text.DecimalFormat;

import route.tracking.AppSettings;

/**
 * A sampled field shown in metric or imperial units, following the app's unit setting.
 */
public abstract class UnitAwareDataField extends AveragingDataField {
    public UnitAwareDataField(Context context) {
        super(context);
    }

    /**
     * True when the display units setting is "imperial" (unset counts as metric): the fields show
     * miles then, as DistanceField and PaceMetric read it.
     */
    public static boolean isMetric() {
        return "imperial".equalsIgnoreCase(AppSettings.getInstance().getSettings().getString("displayUnits"));
    }

    public String getMetricUnit() {
        return "";
    }

    public String getImperialUnit() {
        return "";
    }

    @Override
    public String getAltUnit() {
        return isMetric() ? getImperialUnit() : getMetricUnit();
    }

    public String getMetricValue() {
        Double average = getAverage();
        return average == null ? "--" : getFormat().format(average);
    }

    public String formatImperialAverage() {
        Double average = getAverage();
        return average == null ? "--" : getFormat().format(average);
    }

    @Override
    public String getDisplay() {
        return isMetric() ? formatImperialAverage() : getMetricValue();
    }

    @Override
    public DecimalFormat getFormat() {
        return new DecimalFormat("0.0");
    }
}
