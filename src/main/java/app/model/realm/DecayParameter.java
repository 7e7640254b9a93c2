package app.model.realm;

/** The time constant (seconds) of a decay model. */
public final class DecayParameter {
    public final double value;

    public DecayParameter(double value) {
        this.value = value;
    }
}
