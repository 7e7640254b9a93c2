/*
 * Computes, for one input, the rider power left after aerodynamic and rolling losses, divided by
 * mass. It uses the mass, drag area, rolling coefficient and power fixed at construction, and it
 * takes and returns boxed Doubles.
 */
package app.ride.data;

import functions.ArgFunction;

public final class CostFunction implements ArgFunction {

    public final double frontalArea;
    public final double mass;
    public final double power;
    public final double rollingResistance;

    public CostFunction(double mass, double frontalAreaPlusDragCoeff, double rollingResistance, double power) {
        this.mass = mass;
        this.frontalArea = frontalAreaPlusDragCoeff;
        this.rollingResistance = rollingResistance;
        this.power = power;
    }

    @Override
    public final Object invoke(Object velocity) {
        double speed = (Double) velocity;
        double h8 = mass;
        // For positive mass the mass cancels, giving sqrt(2 × max(0, input)); for example, an
        // input of 50 gives a newSpeed of 10.
        double newSpeed = Math.sqrt(Math.max(0.0d, speed * h8) * 2.0d / h8);
        double d = (frontalArea * 0.0028 + 0.20212500000000003 * newSpeed * newSpeed) * newSpeed;
        // The rolling term uses a speed of at least 0.1, so it never falls to zero when the speed
        // is zero.
        double d12 = Math.max(0.1d, newSpeed) * rollingResistance + d + 0.0d;
        return (power * 1.0d - d12) / h8;
    }
}
