package app.common;

/** An inclusive range picked in a filter; kind tells which filter it belongs to. */
public final class RangeValue {
    public final int min;
    public final int max;
    public final int kind;

    public RangeValue(int min, int max, int kind) {
        this.min = min;
        this.max = max;
        this.kind = kind;
    }
}
