package app.ride.data;

/**
 * Rate of change of the kinetic energy per kilogram (e = v²/2) of a rider of mass m pushing power
 * P up a slope: de/dt = (P − v·(Crr·N + G) − k·v³) / m, where N and G are the normal and downhill
 * parts of the weight and v = √(2e). Used as the slope function of a Runge–Kutta step.
 */
public final class EnergyDerivative {
    /** Rolling resistance coefficient of a road tyre. */
    public static final double ROLLING = 0.004;
    /** Half of air density times drag area, for a rider on the hoods (kg/m). */
    public static final double AIR = 0.5 * 1.225 * 0.32;

    public final double mass;
    public final double normalForce;
    public final double gradeForce;
    public final double power;

    public EnergyDerivative(double mass, double normalForce, double gradeForce, double power) {
        this.mass = mass;
        this.normalForce = normalForce;
        this.gradeForce = gradeForce;
        this.power = power;
    }

    public final Object invoke(double energy) {
        double v = Math.sqrt(2.0 * Math.max(0.0, energy));
        double losses = v * (ROLLING * this.normalForce + this.gradeForce) + AIR * v * v * v;
        return (this.power - losses) / this.mass;
    }
}
