package smoothing;

/**
 * A smoothed value together with the raw value waiting to be folded into it.
 */
public final class SmoothingPair {

    public final Object smoothed;
    public final Object pending;

    public SmoothingPair(Object smoothed, Object pending) {
        this.smoothed = smoothed;
        this.pending = pending;
    }
}
