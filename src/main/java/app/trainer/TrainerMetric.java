package app.trainer;

/** A single mutable measured value. */
public final class TrainerMetric {
    public double value;
}
