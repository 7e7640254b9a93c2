/*
 * Display field for recent power in one of three modes: relative power, W/kg or average power.
 * RideListener adds each window's relative and raw power to the two ring buffers and then notifies
 * listeners. getDisplay averages the buffer that belongs to the current mode. scheduleTask
 * switches the mode, refreshes listeners and hands an EstimateTask for the new mode, together with
 * a runnable, to the app settings.
 */
package app.power;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.json.JSONObject;

import app.estimates.EstimateTask;
import ui.datafield.DataField;
import app.text.Interpolation;
import app.views.RelativePowerField;
import route.tracking.AppSettings;
import singleton.StringResources;
import app.util2.DoubleRingBuffer;

public final class RelativePowerMetric extends NumericField {
    /**
     * 0 is relative power, 1 is W/kg and 2 is average power. Any other value gives empty text from
     * getSubtitle, getDisplay and getAltUnit.
     */
    public int mode;
    /**
     * Passed with the suffix "s" to Interpolation.appendValue when the subtitle is built.
     */
    public int lap;
    /**
     * Divisor for the W/kg mode. It is used only when mode is 1.
     */
    public double weight;
    public DecimalFormat powerFormat;
    public DecimalFormat ratioFormat;
    /**
     * Each average is sum divided by size, and an empty buffer averages to 0.
     */
    public DoubleRingBuffer relativeAverage;
    public DoubleRingBuffer powerAverage;

    public RelativePowerMetric(Context context) {
        super(context);
    }

    @Override
    public final void scheduleTask(int i, Runnable runnable) {
        // The mode is stored before notifying, so listeners read the new subtitle and value.
        this.mode = i;
        notifyListeners();
        AppSettings.getInstance().replaceSettings(new EstimateTask(i, 0), runnable);
    }

    @Override
    public final String getLongName() {
        return StringResources.getString(2131952208);
    }

    @Override
    public final String getShortName() {
        return StringResources.getString(2131952209);
    }

    @Override
    public final int getPrecision() {
        // Reads relativePowerCategory from the settings JSON, giving 0 when the key is absent.
        return ((JSONObject) AppSettings.getInstance().getSettings().target).optInt("relativePowerCategory", 0);
    }

    @Override
    public final int getMinValue() {
        return 2;
    }

    @Override
    public final int getMaxValue() {
        return 0;
    }

    @Override
    public final int getColumn() {
        return 2;
    }

    @Override
    public final String getUnit() {
        return "";
    }

    @Override
    public final String getSubtitle() {
        int i = this.mode;
        StringBuilder sb;
        int i2;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    return "";
                }
                sb = new StringBuilder("Power - ");
                i2 = this.lap;
            } else {
                sb = new StringBuilder("W/kg - ");
                i2 = this.lap;
            }
        } else {
            sb = new StringBuilder("Rel Power - ");
            i2 = this.lap;
        }
        // For example, mode 1 with lap 30 passes the prefix "W/kg - ", the number 30 and "s".
        return Interpolation.appendValue(sb, i2, "s");
    }

    @Override
    public final String formatValue(int i) {
        // Maps a mode index to its label. Indices other than 0, 1 and 2 give an empty string.
        return i != 0 ? i != 1 ? i != 2 ? "" : "Average Power" : "W/KG" : "Relative Power";
    }

    @Override
    public final String getDisplay() {
        int i = this.mode;
        NumberFormat format = this.powerFormat;
        double d = 0.0d;
        String s;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    s = "";
                } else {
                    DoubleRingBuffer buffer = this.powerAverage;
                    int count = buffer.size;
                    s = format.format(count > 0 ? buffer.sum / count : d);
                }
            } else {
                // Average power divided by weight gives W/kg.
                DoubleRingBuffer buffer = this.powerAverage;
                int count = buffer.size;
                // For example, an average of 210 W at weight 70 gives 3.0, which is formatted with
                // ratioFormat rather than powerFormat.
                double ratio = (count > 0 ? buffer.sum / count : d) / this.weight;
                s = this.ratioFormat.format(ratio);
            }
        } else {
            DoubleRingBuffer buffer = this.relativeAverage;
            int count = buffer.size;
            s = format.format(count > 0 ? buffer.sum / count : d);
        }
        return s;
    }

    @Override
    public final DataField createField() {
        // Builds the view bound to this metric from the stored context reference and initializes
        // it before returning it.
        RelativePowerField field = new RelativePowerField(this, contextRef.get());
        field.init();
        return field;
    }

    @Override
    public final String getAltUnit() {
        int i = this.mode;
        // Modes 0 and 2 return "W". Mode 1 and any other mode return an empty string.
        return i != 0 && (i == 1 || i != 2) ? "" : "W";
    }
}
