package app.fitness.ui;

/** A grid cell registered under its field key. */
public final class CellEntry {
    public BaseCell cell;
}
