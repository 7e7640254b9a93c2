package app.ui2;

/** A number that is replaced as a whole, for values smoothed over time. */
public final class SmoothedValue {
    public volatile double value;

    public final void set(double value) {
        this.value = value;
    }
}
