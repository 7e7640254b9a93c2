package app.ui2;

/** A coloured range of a gauge, from start to end in the gauge's units. */
public final class Band {
    public final int color;
    public final double start;
    public final double end;

    public Band(int color, double start, double end) {
        this.color = color;
        this.start = start;
        this.end = end;
    }
}
