package app.chart.model;

/**
 * One legend entry: its label (null draws only the form) and form. form is 1-based (1 none,
 * 2 default, 3 square, 4 circle, 5 empty, 6 line); NaN sizes take the legend's.
 */
public final class LegendEntry {
    public String label;
    public int form = 2;
    public float formSize = Float.NaN;
    public float formLineWidth = Float.NaN;
    public int formColor;

    public LegendEntry(String label, int form, int formColor) {
        this.label = label;
        this.form = form;
        this.formColor = formColor;
    }
}
