// Stand-in for MPAndroidChart (served only as an AAR elsewhere): the data sets of a chart and their extent; field names as the app uses them.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends ILineDataSet> {
    public ArrayList<T> dataSets;
    public float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
    public float yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
    public float leftAxisMin = Float.MAX_VALUE, leftAxisMax = -Float.MAX_VALUE;
    public float rightAxisMin = Float.MAX_VALUE, rightAxisMax = -Float.MAX_VALUE;

    protected ChartData(List<T> dataSets) {
        this.dataSets = dataSets instanceof ArrayList ? (ArrayList<T>) dataSets : new ArrayList<>(dataSets);
        for (T set : dataSets) {
            calcMinMax(set);
        }
    }

    public void addDataSet(T set) {
        // A null set throws here, while MPAndroidChart's addDataSet ignores null.
        calcMinMax(set);
        dataSets.add(set);
    }

    /** Widens the extent by one data set's entries. */
    public void calcMinMax(T set) {
        boolean left = !(set instanceof LineDataSet) || ((LineDataSet) set).axisDependency == YAxis.AxisDependency.LEFT;
        for (Entry e : set.getEntries()) {
            xMin = Math.min(xMin, e.q);
            xMax = Math.max(xMax, e.q);
            yMin = Math.min(yMin, e.y);
            yMax = Math.max(yMax, e.y);
            if (left) {
                leftAxisMin = Math.min(leftAxisMin, e.y);
                leftAxisMax = Math.max(leftAxisMax, e.y);
            } else {
                rightAxisMin = Math.min(rightAxisMin, e.y);
                rightAxisMax = Math.max(rightAxisMax, e.y);
            }
        }
    }

    /** Recomputes the extent from all data sets, after entries changed. */
    public void notifyDataChanged() {
        xMin = yMin = leftAxisMin = rightAxisMin = Float.MAX_VALUE;
        xMax = yMax = leftAxisMax = rightAxisMax = -Float.MAX_VALUE;
        for (T set : dataSets) {
            calcMinMax(set);
        }
    }

    public float getXMax() {
        return xMax;
    }

    public void setDrawValues(boolean enabled) {
        for (T set : dataSets) {
            // Sets that are not LineDataSet keep their flag here; MPAndroidChart sets it on every
            // set.
            if (set instanceof LineDataSet) {
                ((LineDataSet) set).setDrawValues(enabled);
            }
        }
    }
}
