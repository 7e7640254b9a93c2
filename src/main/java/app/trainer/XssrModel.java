/*
 * Derives power from powerAt through a formula in limit. stepPosition acts as both a query and an
 * update, since each call stores the power it computes in currentPower. update steps twice and
 * keeps the first result as savedPower, which getLastPower returns.
 */
package app.trainer;

public final class XssrModel extends PowerModel {
    public double currentPower = 0;
    public double savedPower = 0;
    public final double limit;

    public XssrModel(double limit, double ftp, double minPower,
                     double maxPower, double resistance) {
        super(ftp, minPower, maxPower, resistance);

        this.limit = limit;
    }

    @Override
    public final double getPower() {
        return currentPower;
    }

    @Override
    public final double powerFor(double energy) {
        // At position 0 powerAt is peakPower, so peak 300, min 100 and limit 100 give 400 * 100 /
        // 200 = 200.
        return (peakPower + minPower) * limit / (peakPower - powerAt(energy) + minPower + limit);
    }

    @Override
    public final double getLastPower() {
        return savedPower;
    }

    @Override
    public final void update(double intervalMs, double elapsedMs, int remainingMs) {
        double nextPosition = stepPosition(intervalMs);
        savedPower = currentPower;
        // The second step moves from intervalMs by nextPosition times elapsedMs and leaves its
        // power in currentPower.
        stepPosition(nextPosition * elapsedMs + intervalMs);
    }

    @Override
    public final double stepPosition(double energy) {
        double power = powerFor(energy);
        currentPower = power;
        if (power < minPower) {
            power = minPower - power;
            power *= 1.0 + 4.0 * currentPower / minPower * Math.exp(-8.0 * currentPower / minPower);
            double denom = power * resistance + maxPower;
            return -power * energy / denom;
        }
        return currentPower - minPower;
    }
}
