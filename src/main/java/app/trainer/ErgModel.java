/*
 * Keeps one power value, currentPower, which getPower, powerFor and getLastPower return whatever
 * their argument. setTargets derives it from the duration and start fraction compared against
 * limit, and stores it as savedPower before the base class records the positions. update
 * recomputes it from the energy and the seconds still left of duration. It then passes the result
 * to Utils.clamp with half and 1.2 times savedPower. intervalFactor and stepPosition keep the base
 * behaviour only while currentPower reaches minPower.
 */
package app.trainer;

import app.sync2.TaskDispatcher;
import app.ui2.Utils;

public final class ErgModel extends PowerModel {
    public final double limit;
    public double currentPower = 0.0;
    public double savedPower = 0.0;

    public ErgModel(double limit, double ftp, double minPower,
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
        return currentPower;
    }

    @Override
    public final double getLastPower() {
        return currentPower;
    }

    @Override
    public final double intervalFactor(double from, double to, double powerFrom, double powerTo) {
        // Below minPower the deficit is scaled by 1 + 4r·e^(-8r) with r = currentPower / minPower;
        // at currentPower 0 the factor is 1 and the deficit is all of minPower.
        if (currentPower >= minPower) {
            return super.intervalFactor(from, to, powerFrom, powerTo);
        }
        double power = minPower - currentPower;
        power *= 1.0 + 4.0 * currentPower / minPower * Math.exp(-8.0 * currentPower / minPower);
        double logRatio = Math.log(from / to);
        return (power * resistance + maxPower) * logRatio / power;
    }

    @Override
    public final void setTargets(double duration, double startFraction, double endFraction) {
        active = true;
        // Floored at one second so a zero duration cannot divide by zero; duration 0 is treated as
        // 1.
        double elapsed = Math.max(1.0, duration);
        if (startFraction > limit) {
            // The logarithm needs both values positive; otherwise the power falls to 0.
            if (limit > 0.0 && startFraction > 0.0) {
                double ratio = -elapsed / Math.log(limit / startFraction) - resistance;
                double drain = maxPower / ratio;
                currentPower = drain < minPower ? minPower - drain : 0.0;
            } else {
                currentPower = 0.0;
            }
        } else {
            // At or under the limit the remaining gap is spread over the time and added to
            // minPower: limit 10, fraction 4 and elapsed 6 give minPower + 1.
            currentPower = (limit - startFraction) / elapsed + minPower;
        }

        savedPower = currentPower;
        super.setTargets(duration, startFraction, endFraction);
    }

    @Override
    public final void update(double energy, double avgPower, int elapsedMillis) {
        // duration is in seconds, so the elapsed milliseconds are converted before subtracting.
        double elapsed = Math.max(1.0, duration - elapsedMillis / 1000.0);
        if (energy > limit) {
            if (limit > 0.0 && energy > 0.0) {
                double ratio = -elapsed / Math.log(limit / energy) - resistance;
                double drain = maxPower / ratio;
                currentPower = drain < minPower ? minPower - drain : 0.0;
            } else {
                currentPower = 0.0;
            }
        } else {
            currentPower = (limit - energy) / elapsed + minPower;
        }

        // With savedPower 200 the bounds passed are 100 and 240.
        currentPower = Utils.clamp(0.5 * savedPower,
                1.2 * savedPower,
                currentPower);
    }

    @Override
    public final double stepPosition(double energy) {
        if (currentPower >= minPower) {
            return currentPower - minPower;
        }
        return TaskDispatcher.countPeriods(energy, currentPower, minPower, maxPower, resistance);
    }
}
