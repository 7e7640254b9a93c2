// Stand-in for MPAndroidChart (served only as an AAR elsewhere): entries drawn as one line; field names as the app uses them.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    public List<Entry> entries;
    public String label;
    public int color = Color.rgb(140, 234, 255);
    public float lineWidth = 1f;
    public boolean drawValues = true;
    public boolean drawCircles = true;
    public boolean drawCircleHole = true;
    public boolean drawFilled;
    public Drawable fillDrawable;
    public int fillColor = Color.rgb(140, 234, 255);
    public int fillAlpha = 85;
    public int valueTextColor = Color.BLACK;
    /**
     * The highlight color and indicator flags are only stored; LineChart here draws no highlight,
     * unlike MPAndroidChart, which marks a tapped entry with them.
     */
    public int highLightColor = Color.rgb(255, 187, 115);
    public boolean drawHorizontalHighlight = true;
    public boolean drawVerticalHighlight = true;
    public YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    /** Extent of the entries, kept by notifyDataChanged. */
    public float xMin, xMax, yMin, yMax;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
        this.label = label;
        notifyDataChanged();
    }

    @Override
    public List<Entry> getEntries() {
        return entries;
    }

    public void add(Entry e) {
        addEntry(e);
    }

    public void addEntry(Entry e) {
        // A null entry goes into the list and then extend throws, while MPAndroidChart's addEntry
        // returns false for null and adds nothing.
        entries.add(e);
        extend(e);
    }

    public void removeEntry(Entry e) {
        if (entries.remove(e)) {
            notifyDataChanged();
        }
    }

    public void clear() {
        entries.clear();
        notifyDataChanged();
    }

    /** Recomputes the extent after the entries were changed directly. */
    public void notifyDataChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (Entry e : entries) {
            extend(e);
        }
    }

    private void extend(Entry e) {
        xMin = Math.min(xMin, e.q);
        xMax = Math.max(xMax, e.q);
        yMin = Math.min(yMin, e.y);
        yMax = Math.max(yMax, e.y);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float width) {
        lineWidth = Math.max(0f, Math.min(10f, width));
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setDrawFilled(boolean enabled) {
        drawFilled = enabled;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public void setFillColor(int color) {
        fillColor = color;
        fillDrawable = null;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        drawHorizontalHighlight = enabled;
    }

    public void setDrawVerticalHighlightIndicator(boolean enabled) {
        drawVerticalHighlight = enabled;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }
}
