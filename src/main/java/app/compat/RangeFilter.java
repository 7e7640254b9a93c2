package app.compat;

/** An inclusive integer range a list is filtered to. */
public final class RangeFilter {
    public int min;
    public int max;

    public RangeFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

}
