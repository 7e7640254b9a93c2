package settings;

/**
 * The rider settings section; weight holds the rider's weight parameter.
 */
public class RiderSettings {

    public Object weight;

    public RiderSettings(Object weight) {
        this.weight = weight;
    }
}
