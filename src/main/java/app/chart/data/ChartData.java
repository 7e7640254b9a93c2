package app.chart.data;

import java.util.ArrayList;

/** The data sets a chart draws, and the range of their values. */
public class ChartData {
    public final ArrayList dataSets = new ArrayList();
    public float yMin = Float.MAX_VALUE;
    public float yMax = -Float.MAX_VALUE;
    public float xMin = Float.MAX_VALUE;
    public float xMax = -Float.MAX_VALUE;
}
