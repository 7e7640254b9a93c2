package app.chart.model;

/**
 * An axis: how many labels it aims for, the smallest step between them when granularity is on,
 * and the computed label values (entries[0..entryCount)) with their decimals.
 */
public class AxisModel {
    public int labelCount = 6;
    public boolean granularityEnabled;
    public float granularity = 1.0f;
    public float[] entries = new float[0];
    public int entryCount;
    public int decimals;
}
