package app.fitness.ui;

/** A grid cell registered under its field key (what a metric grid's cellsByKey holds). */
public final class CellEntry implements metrics.MetricView {
    public BaseCell cell;
}
