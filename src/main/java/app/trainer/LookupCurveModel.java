/*
 * A kind-2 curve model whose power ramps linearly from minValue to maxValue over windowSize
 * seconds. update moves initialValue along that ramp from the elapsed milliseconds, and every
 * power getter returns initialValue. computeCurves keeps the kind-2 layout but replaces the end
 * position and target work with the result of integrating over the window from startPosition.
 * sampleCurve lays out 128 samples of the ramp, of the integrated position and of a power derived
 * from that position. setTargets also sets active.
 */
package app.trainer;

import app.ui2.Utils;
import singleton.StringResources;

public final class LookupCurveModel extends CurveModel {

    public final double minValue;
    public final double maxValue;

    @Override
    public final void computeCurves() {
        super.computeCurves();
        double start = this.startPosition;
        double window = this.windowSize;
        double low = this.minValue;
        double high = this.maxValue;
        double minPow = this.minPower;
        double maxPow = this.maxPower;
        // integrateStep gets the start position, the window, both bounds and the power range. Its
        // result becomes both endPosition and targetWork, overriding the kind-2 values set just
        // above.
        double positionWork = StringResources.integrateStep(start, window, low, high, minPow, maxPow);
        this.endPosition = positionWork;
        this.targetWork = positionWork;
        this.timeOffsets = this.positions = new double[]{0.0};
        // The single power point uses the current ramp value rather than minPower.
        this.powerValues = new double[]{this.initialValue};
        this.activeCurve = new double[]{positionWork};
    }

    public LookupCurveModel(double minValue, double maxValue, double windowSize, double minPower, double peakPower, double maxPower, double resistance) {
        super(minPower, peakPower, maxPower, resistance);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.windowSize = windowSize;
        this.duration = windowSize;
        // The ramp reads minValue until update moves it.
        this.initialValue = minValue;
    }

    @Override
    public final double getPower() {
        return this.initialValue;
    }

    @Override
    public final double powerFor(double durationSec) {
        return this.initialValue;
    }

    @Override
    public final double getLastPower() {
        return this.initialValue;
    }


    @Override
    public final double intervalFactor(double remaining, double costPerStep, double span, double elapsed) {
        double factor = (4.0 * this.initialValue / this.minPower * Math.exp(-8.0 * this.initialValue / this.minPower) + 1.0) * (this.minPower - this.initialValue);
        double dt = Math.log(remaining / costPerStep);
        return (this.maxPower + this.resistance * factor) * dt / factor;
    }

    @Override
    public final double sampleCurve(double position) {
        short sampleCount = 128;
        this.sampleX = new double[sampleCount];
        this.sampleY = new double[sampleCount];
        this.sampleZ = new double[sampleCount];
        // The step spreads 128 points so that the first falls at 0 and the last at duration. E.g.
        // a duration of 127 s gives dt = 1 s.
        double dt = this.duration / ((double) sampleCount - 1);
        double offset = 0.0;
        for (int i = 0; i < sampleCount; i++) {
            this.sampleX[i] = offset;
            // Interpolate between the two bounds, clamped to their range.
            if (this.minValue < this.maxValue) {
                double clampedV = Utils.clamp(this.minValue, this.maxValue,
                        this.minValue + (offset / this.windowSize) * (this.maxValue - this.minValue));
                this.sampleY[i] = clampedV;
            } else {
                this.sampleY[i] = Utils.clamp(this.maxValue, this.minValue,
                        this.minValue + (offset / this.windowSize) * (this.maxValue - this.minValue));
            }
            if (i > 0) {
                // Position is carried forward by integrating each step between consecutive ramp
                // values, starting from the argument at sample 0.
                position = StringResources.integrateStep(position, dt, this.sampleY[i - 1], this.sampleY[i], this.minPower, this.maxPower);
            }
            // Z falls quadratically from peakPower at position 0 to minPower at position maxPower.
            this.sampleZ[i] = this.peakPower - Math.pow(position / this.maxPower, 2.0) * (this.peakPower - this.minPower);
            offset += dt;
        }
        // Returns the position reached at the last sample.
        return position;
    }

    @Override
    public final void setTargets(double first, double second, double third) {
        this.active = true;
        super.setTargets(first, second, third);
    }

    @Override
    public final void update(double position, double rate, int elapsedMillis) {
        if (this.minValue < this.maxValue) {
            // E.g. minValue 100, maxValue 200, duration 60 s and 30,000 ms elapsed give 100 + 0.5
            // × 100 = 150 before clamping.
            this.initialValue = Utils.clamp(this.minValue, this.maxValue, this.minValue + (elapsedMillis / (this.duration * 1000.0)) * (this.maxValue - this.minValue));
        } else {
            this.initialValue = Utils.clamp(this.maxValue, this.minValue, elapsedMillis / (this.duration * 1000.0) * (this.maxValue - this.minValue) + this.minValue);
        }
    }

    @Override
    public final double stepPosition(double position)  {
        // Position never advances for this model.
        return 0.0;
    }
}
