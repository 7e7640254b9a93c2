// Stand-in for MPAndroidChart (served only as an AAR elsewhere): an axis's range, labels and grid; field names as the app uses them.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    public boolean drawGridLines = true;
    public boolean drawLabels = true;
    public int labelCount = 6;
    public float granularity = 1f;
    public boolean granularityEnabled;
    public boolean customMinimum;
    public boolean customMaximum;
    public float minimum;
    public float maximum;
    /** maximum - minimum; range, mAxisRange and z all hold it, under the names the app reads. */
    public float range;
    public float mAxisRange;
    public float z;
    /** The maximum again, under the name the app reads. */
    public float x;
    public IAxisValueFormatter valueFormatter;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setLabelCount(int count) {
        labelCount = Math.max(2, Math.min(25, count));
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setAxisMinimum(float min) {
        customMinimum = true;
        minimum = min;
        setRange();
    }

    public void setAxisMaximum(float max) {
        customMaximum = true;
        maximum = max;
        setRange();
    }

    public float getAxisMaximum() {
        return maximum;
    }

    /** Takes the data's extent for each end the app has not fixed; no data counts as 0 to 1. */
    public void calculate(float dataMin, float dataMax) {
        if (dataMin > dataMax) {
            dataMin = 0f;
            dataMax = 1f;
        }
        if (!customMinimum) {
            minimum = dataMin;
        }
        if (!customMaximum) {
            maximum = dataMax;
        }
        if (maximum == minimum) {
            maximum += 1f;
            if (!customMinimum) {
                minimum -= 1f;
            }
        }
        setRange();
    }

    /** Brings the range names and x in line with minimum and maximum, which the app also sets directly. */
    public void setRange() {
        range = mAxisRange = z = Math.abs(maximum - minimum);
        x = maximum;
    }

    /** The label for a value: the formatter's, else the value rounded to the granularity. */
    public String label(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return granularity >= 1f ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }
}
