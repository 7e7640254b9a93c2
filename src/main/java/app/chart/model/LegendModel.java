package app.chart.model;

import java.util.ArrayList;

/**
 * A chart's legend: entries and how they are laid out. The layout choices are 1-based
 * constants: orientation 1 horizontal, 2 vertical; alignments 1 left/top, 2 center, 3
 * right/bottom; direction 1 left to right, 2 right to left. The needed size and the line and
 * label sizes are computed for the chart's width before drawing.
 */
public final class LegendModel {
    public boolean enabled = true;
    public LegendEntry[] entries = new LegendEntry[0];
    public int orientation = 1;
    public int horizontalAlignment = 1;
    public int verticalAlignment = 3;
    public int direction = 1;
    public int form = 2;
    public float formSize = 8.0f;
    public float formLineWidth = 3.0f;
    public float formToTextSpace = 5.0f;
    public float xEntrySpace = 6.0f;
    public float yEntrySpace = 0.0f;
    public float xOffset = 5.0f;
    public float yOffset = 3.0f;
    public float textSize = app.chart.core.ChartUtils.convertDp(10.0f);
    public int textColor = 0xff000000;
    public float neededWidth;
    public float neededHeight;
    public final ArrayList lineSizes = new ArrayList();
    public final ArrayList labelSizes = new ArrayList();
    public final ArrayList lineBreaks = new ArrayList();
}
