/*
 * Specialises PowerModel by a kind code fixed at construction. Kinds 0 and 1 report initialValue
 * as their power, and any other kind, including the kind 2 set by the four-argument constructor,
 * reports minPower. Kind 2 replaces the inherited curve building with a flat single-point curve
 * and skips buildTables, while other kinds defer to PowerModel for curves and samples. Kind 1
 * alone supplies its own intervalFactor, and isValid looks only at modeName.
 */
package app.trainer;

import app.sync2.TaskDispatcher;

public class CurveModel extends PowerModel {

    /**
     * Chooses the branch taken in each switch below; it is final, so a model's behaviour is fixed
     * once it is constructed.
     */
    public final int kind;
    /**
     * Power reported for kinds 0 and 1. The four-argument constructor sets it to peakPower, and
     * LookupCurveModel moves it along its ramp.
     */
    public double initialValue;

    private final void clearCurveA() { }
    private void setCurveD(double position, double rate, int elapsedMillis) { }
    private final void setCurveB(double position, double rate, int elapsedMillis) { }
    private final void setCurveC(double position, double rate, int elapsedMillis) { }

    @Override
    public void computeCurves() {
        int k = this.kind;
        switch (k) {
            case 2:
                // Kind 2 is a flat curve: one point at offset 0, with power minPower and position
                // startPosition, lasting windowSize.
                this.timeOffsets = this.positions = new double[]{0.0};
                double minPow = this.minPower;
                this.powerValues = new double[]{minPow};
                double start = this.startPosition;
                this.activeCurve = new double[]{start};
                double window = this.duration = this.windowSize;
                this.targetWork = start;
                // energyDelta is windowSize × minPower scaled by ratio(...) taken at the start
                // position's power. workDelta keeps the unscaled product, and extraWork copies
                // energyDelta.
                double work = this.energyDelta = window * minPow * ratio(minPow, this.powerAt(start), this.minPower, this.peakPower);
                this.workDelta = this.windowSize * this.minPower;
                this.extraWork = work;
                this.timeDelta = 0.0;
                return;

            default:
                super.computeCurves();
        }
    }

    @Override
    public double getPower() {
        int k = this.kind;
        switch (k) {
            default:
                double power = this.minPower;
                return power;
            case 0: return this.initialValue;
            case 1: return this.initialValue;
        }
    }


    @Override
    public double powerFor(double durationSec)  {
        int t = this.kind;
        switch (t) {
            case 0:
                return this.initialValue;
            case 1:
                return this.initialValue;
            default:
                return this.minPower;
        }
    }

    @Override
    public double getLastPower() {
        int k = this.kind;
        switch (k) {
            case 0:
                return this.initialValue;
            case 1:
                return this.initialValue;
            default:
                return this.getPower();
        }
    }

    @Override
    public double stepPosition(double position)  {
        int k = this.kind;
        switch (k) {
            // Kind 0 steps by the fixed gap between initialValue and minPower, whatever the
            // position.
            case 0: return  this.initialValue - this.minPower;
            case 1: return TaskDispatcher.countPeriods(position, this.initialValue, this.minPower, this.maxPower, this.resistance);
            default: return 0.0;
        }
    }

    @Override
    public double sampleCurve(double duration)  {
        int k = this.kind;
        switch (k) {
            case 2:

                int origin = 0;
                this.sampleX = new double[]{origin, this.duration};
                 double factor = this.minPower;
                this.sampleY = new double[]{factor, factor};

                // Kind 2 samples two points, at 0 and at duration, both at minPower. Its Z value
                // falls quadratically from peakPower toward minPower as startPosition nears
                // maxPower. E.g. peakPower 400, minPower 200 and startPosition at half of maxPower
                // give 400 − 0.25 × 200 = 350.
                double fraction  = this.startPosition / this.maxPower;
                 double init  = this.minPower;
                 double result = this.peakPower  - Math.pow(fraction, 2.0) * (this.peakPower - init);
                this.sampleZ = new double[]{result, result};
                return duration;
            default:
                double sampled = super.sampleCurve(duration);
                return sampled;
        }
    }

    @Override
    public double intervalFactor (double remaining, double costPerStep, double span, double elapsed) {
        int t = this.kind;
        switch (t) {
            case 1:

                double minPow = this.minPower;
                // Kind 1 derives spread = (4·v/m·e^(−8v/m) + 1)·(m − v) from initialValue v and
                // minPower m. It then scales the log of remaining/costPerStep by (maxPower +
                // resistance·spread)/spread. Math.log gives NaN for a negative ratio and negative
                // infinity for zero.
                double expArg = -8.0 * this.initialValue / minPow;
                 double spread = (4.0 * this.initialValue / minPow * Math.exp(expArg) + 1.0) * (minPow - this.initialValue);
                double logRatio = Math.log(remaining / costPerStep);
                return (this.maxPower + this.resistance * spread) * logRatio/ spread;

            default:
                double factor = super.intervalFactor(remaining, costPerStep, span, elapsed);
                return factor;
        }
    }

    @Override
    public void buildTables() {
        int k = this.kind;
        switch (k) {
            default:
                super.buildTables();
                break;
            case 2:
                // Kind 2 builds no tables; its curve comes wholly from computeCurves.
                break;
        }
    }

    @Override
    public void update(double position, double rate, int elapsedMillis) {
        int kind = this.kind;
    }

   public CurveModel(double initialValue, double minPower, double peakPower, double maxPower, double resistance, int kind) {
      super(minPower, peakPower, maxPower, resistance);
       this.kind = kind;
      this.initialValue = initialValue;
   }

   @Override
   public final boolean isValid() {
      int k = this.kind;
      boolean slope;
      switch(k) {
      case 0: {
         String mode = this.modeName;
         // A null modeName yields false rather than an exception.
         slope = mode != null && mode.equalsIgnoreCase("SLOPE");
         break;
      }
      case 1: {
         String mode = this.modeName;
         slope = mode != null && mode.equalsIgnoreCase("SLOPE");
         break;
      }
      default: {
         String mode = this.modeName;
         slope = mode != null && mode.equalsIgnoreCase("SLOPE");
         break;
      }
      }

       return slope;
   }

    public CurveModel(double minPower, double peakPower, double maxPower, double resistance) {
        super(minPower, peakPower, maxPower, resistance);
        // Defaults to kind 2, with initialValue equal to peakPower until a subclass overwrites it.
        this.kind = 2;
        this.initialValue = peakPower;
    }
}
