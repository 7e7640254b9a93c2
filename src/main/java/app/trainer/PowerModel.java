/*
 * Maps a position on a 0 to maxPower scale to a power and integrates that mapping into lookup
 * tables; subclasses supply stepPosition, powerFor and the live power. The call order is
 * setTargets, then buildTables, then computeCurves, then sampleCurve. setTargets stores a window
 * size and start and end positions, and buildTables samples 256 evenly spaced positions.
 * computeCurves picks one cumulative table and derives duration and the energy, work and time
 * deltas. sampleCurve yields 128 chart points. interpolate links positions and the cumulative
 * tables in both directions.
 */
package app.trainer;

public abstract class PowerModel implements Cloneable {
    public String modeName = "ERG";
    public double slopePercent = 0.0;
    public boolean active = true;
    public Calibration calibration = null;

    /**
     * Either windowSize or endPosition may be -1, which selects how computeCurves derives the
     * span.
     */
    public double endPosition;
    public double startPosition;
    public double targetWork;

    public double extraWork;
    public double extraTime;
    public double workDelta;
    public double timeDelta;
    public double energyDelta;
    public double duration;

    /**
     * Holds the ftp constructor argument and is the power at position 0 in powerAt.
     */
    public final double peakPower;
    public final double minPower;
    public final double maxPower;
    public final double resistance;

    public double[] upperSums;
    public double[] lowerSums;
    public double[] positions;
    /** Time offsets of the curve points; a single-point curve sets them with positions. */
    public double[] timeOffsets;
    public double[] powerValues;
    public double[] activeCurve;
    public double[] sampleX;
    public double[] sampleY;
    public double[] sampleZ;
    public double windowSize;

    public PowerModel(double ftp, double minPower, double maxPower, double resistance) {
        this.peakPower = ftp;
        this.minPower = minPower;
        this.maxPower = maxPower;
        this.resistance = resistance;
    }

    /**
     * The first argument becomes windowSize, the second startPosition and the third endPosition.
     */
    public void setTargets(double power, double ftpRatio, double kj) {
        this.windowSize = power;
        this.endPosition = kj;
        this.startPosition = ftpRatio;
    }

    public abstract double stepPosition(double position);

    public abstract double getPower();

    public abstract double powerFor(double position);

    public abstract double getLastPower();

    public abstract void update(double intervalMs, double elapsedMs, int remainingMs);

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Object.clone is shallow, so a copy shares every array with its source.
        return super.clone();
    }

    public final int getDurationMillis() {
        return (int) (duration * 1000.0);
    }

    public final double powerAt(double position) {
        double min = minPower;
        double max = peakPower;
        // Falls quadratically from peakPower at position 0 to minPower at maxPower and beyond;
        // peak 300, min 100, maxPower 1000 and position 500 give 300 - 0.25 * 200 = 250.
        return max - Math.pow(Math.min(position, maxPower) / maxPower, 2.0) * (max - min);
    }

    public double intervalFactor(double from, double to, double powerFrom, double powerTo) {
        double sum = powerFrom + powerTo;
        // A zero sum returns 1.0E6 instead of dividing by zero; otherwise the step is divided by
        // the mean of the two values, so 0 to 10 with values 1 and 3 gives 5.
        if (sum == 0.0) {
            return 1.0E6;
        }
        return (to - from) * 2.0 / sum;
    }

    public void buildTables() {
        upperSums = new double[256];
        lowerSums = new double[256];
        powerValues = new double[256];
        positions = new double[256];

        // Dividing by 255 puts slot 255 exactly at maxPower; positions[slot] is slot * posStep
        // because pos advances only after storing.
        double posStep = maxPower / 255;
        double pos = 0.0;
        double prevStep = 0.0;
        double positiveAccum = 0.0;
        double negativeAccum = 0.0;

        for (int slot = 0; slot < 256; slot++) {
            double stepPos = stepPosition(pos);
            double currentPower = powerFor(pos);
            powerValues[slot] = currentPower;
            positions[slot] = pos;

            // Each step's factor extends the run of its sign. A positive factor adds to
            // positiveAccum and marks negativeAccum and the previous lowerSums slot infinite. A
            // negative one does the reverse, starting at 0 in the previous slot. A zero factor
            // leaves both sums as they were.
            if (slot > 0) {
                double factor = intervalFactor(pos, pos + posStep, prevStep, stepPos);
                if (factor > 0.0) {
                    // After a negative run positiveAccum is infinite, so a new positive run starts
                    // from this factor alone.
                    positiveAccum = Double.isInfinite(positiveAccum) ? factor : positiveAccum + factor;
                    lowerSums[slot - 1] = Double.POSITIVE_INFINITY;
                    negativeAccum = Double.POSITIVE_INFINITY;
                } else if (factor < 0.0) {
                    if (Double.isInfinite(negativeAccum)) {
                        lowerSums[slot - 1] = 0.0;
                        negativeAccum = factor;
                    } else {
                        negativeAccum += factor;
                    }
                    positiveAccum = Double.POSITIVE_INFINITY;
                }
            }

            pos += posStep;
            upperSums[slot] = positiveAccum;
            lowerSums[slot] = negativeAccum;
            prevStep = stepPos;
        }
    }

    public double sampleCurve(double ftpRatio) {
        sampleX = new double[128];
        sampleY = new double[128];
        sampleZ = new double[128];
        double dt = duration / 127;
        // Converts the starting position to the curve coordinate; each sample moves dt further
        // along it, and dt = duration / 127 makes the 128 samples span 0 to duration.
        double startPos = interpolate(positions, activeCurve, ftpRatio);

        double pos = 0.0;
        double result = ftpRatio;
        for (int i = 0; i < 128; i++) {
            sampleX[i] = pos;
            sampleY[i] = interpolate(activeCurve, powerValues, startPos + pos);
            result = interpolate(activeCurve, positions, startPos + pos);
            // Same formula as powerAt but without limiting the position to maxPower.
            sampleZ[i] = peakPower - Math.pow(result / maxPower, 2.0) * (peakPower - minPower);
            pos += dt;
        }
        // Returns the position reached at the final sample.
        return result;
    }

    public void computeCurves() {
        // A positive step at the start position uses the upper sums; zero or negative uses the
        // lower ones. buildTables must have run, since every table read here comes from it.
        activeCurve = stepPosition(startPosition) > 0.0 ? upperSums : lowerSums;

        double[] energyTable = new double[256];
        double[] timeTable = new double[256];
        double[] quadTimeTable = new double[256];
        double[] workTable = new double[256];
        double[] quadWorkTable = new double[256];
        energyTable[0] = 0.0;
        timeTable[0] = 0.0;
        quadTimeTable[0] = 0.0;
        workTable[0] = 0.0;
        quadWorkTable[0] = 0.0;

        int slot = 1;
        double energyAccum = 0.0;
        double timeAccum = 0.0;
        double workAccum = 0.0;
        double quadTimeAccum = 0.0;
        double quadWorkAccum = 0.0;
        while (slot < 256) {
            double p1 = powerValues[slot - 1];
            double p2 = powerValues[slot];
            // Half the curve step weights each end of the segment equally, as in the trapezoid
            // rule; a NaN or infinite step skips the segment, so the slot repeats the previous
            // totals.
            double dx = (activeCurve[slot] - activeCurve[slot - 1]) / 2.0;
            double xa = positions[slot - 1];
            double xb = positions[slot];
            if (!Double.isNaN(dx) && !Double.isInfinite(dx)) {
                double ratio1 = ratio(p1, powerAt(xa), minPower, peakPower) * dx;
                double product1 = p1 * ratio1;
                double accEnergy = energyAccum + product1;
                double partTime;
                double partWork;
                // Below minPower the power itself feeds the time and work totals. From minPower
                // up, minPower feeds them and the excess (p - min)^2 / (peak - min) goes to the
                // quad totals. So p 200, min 100 and peak 300 add 50 per unit of dx.
                if (p1 < minPower) {
                    partTime = p1 * dx + timeAccum;
                    partWork = workAccum + product1;
                } else {
                    double quad1 = (p1 * p1 + (minPower * minPower - minPower * 2.0 * p1)) / (peakPower - minPower);
                    partWork = workAccum + minPower * ratio1;
                    quadTimeAccum = quad1 * dx + quadTimeAccum;
                    quadWorkAccum = quad1 * ratio1 + quadWorkAccum;
                    partTime = minPower * dx + timeAccum;
                }
                double ratio2 = ratio(p2, powerAt(xb), minPower, peakPower) * dx;
                double product2 = p2 * ratio2;
                energyAccum = accEnergy + product2;
                if (p2 < minPower) {
                    timeAccum = p2 * dx + partTime;
                    workAccum = partWork + product2;
                } else {
                    double quad2 = (p2 * p2 + (minPower * minPower - 2.0 * minPower * p2)) / (peakPower - minPower);
                    timeAccum = minPower * dx + partTime;
                    workAccum = partWork + minPower * ratio2;
                    quadTimeAccum = dx * quad2 + quadTimeAccum;
                    quadWorkAccum = quad2 * ratio2 + quadWorkAccum;
                }
            }
            energyTable[slot] = energyAccum;
            timeTable[slot] = timeAccum;
            quadTimeTable[slot] = quadTimeAccum;
            workTable[slot] = workAccum;
            quadWorkTable[slot] = quadWorkAccum;
            slot++;
        }

        // When both the window and the end position are set, none of the span fields are updated.
        double window = windowSize;
        // -1 marks an unset window size: the span runs from start to end position
        if (window == -1.0) {
            duration = interpolate(positions, activeCurve, endPosition)
                    - interpolate(positions, activeCurve, startPosition);
            // An infinite or NaN span falls back to 3600; adding 0.5 and taking the floor then
            // rounds to the nearest second, so 12.5 becomes 13.
            if (Double.isInfinite(duration) || Double.isNaN(duration)) {
                duration = 3600.0;
            }
            targetWork = endPosition;
            duration = Math.floor(duration + 0.5);
            energyDelta = interpolate(positions, energyTable, endPosition)
                    - interpolate(positions, energyTable, startPosition);
            workDelta = interpolate(positions, timeTable, endPosition)
                    - interpolate(positions, timeTable, startPosition);
            timeDelta = interpolate(positions, quadTimeTable, endPosition)
                    - interpolate(positions, quadTimeTable, startPosition);
        } else if (endPosition == -1.0) {
            // With a window and no end position, the end is found by moving the window along the
            // curve from the start and mapping back to a position.
            double startPos = interpolate(positions, activeCurve, startPosition);
            double endPos = startPos + window;
            targetWork = interpolate(activeCurve, positions, endPos);
            duration = windowSize;
            // When the end barely moves from the start, power is taken as constant over the window
            // instead of read from the tables.
            if (Math.abs(targetWork - startPosition) < 0.01) {
                double powerPos = powerFor(startPosition);
                double windowPower = window * powerPos;
                energyDelta = ratio(powerPos, powerAt(startPosition), minPower, peakPower) * windowPower;
                workDelta = !(powerPos < minPower) ? minPower * window : windowPower;
                double quadTime;
                if (powerPos < minPower) {
                    quadTime = 0.0;
                } else {
                    if (powerPos < minPower) {
                        throw new IllegalStateException();
                    }
                    // Both values are capped at peakPower, so the expression reduces to (c -
                    // min)^2 * window / (peak - min); c 200, min 100, peak 300 and window 60 give
                    // 3000.
                    double clamped = powerPos > peakPower ? peakPower : powerPos;
                    if (powerPos > peakPower) {
                        powerPos = peakPower;
                    }
                    quadTime = ((clamped * clamped + (powerPos * clamped + powerPos * powerPos)) / 3.0
                            + (minPower * minPower - (powerPos + clamped) * minPower)) * window / (peakPower - minPower);
                }
                timeDelta = quadTime;
            } else {
                energyDelta = interpolate(activeCurve, energyTable, endPos)
                        - interpolate(activeCurve, energyTable, startPos);
                workDelta = interpolate(activeCurve, timeTable, endPos)
                        - interpolate(activeCurve, timeTable, startPos);
                timeDelta = interpolate(activeCurve, quadTimeTable, endPos)
                        - interpolate(activeCurve, quadTimeTable, startPos);
                double traveled = interpolate(positions, activeCurve, targetWork) - startPos;
                if (traveled < windowSize) {
                    // the curve ended before the window did: extend at the last power
                    double remaining = windowSize - traveled;
                    double tailPower = powerFor(targetWork);
                    double tailRatio = ratio(tailPower, powerAt(targetWork), minPower, peakPower);
                    double tailEnergy = tailPower * tailRatio * remaining;
                    energyDelta = energyDelta + tailEnergy;
                    if (tailPower > minPower) {
                        double tailTime = (tailPower * tailPower + (minPower * minPower - 2.0 * minPower * tailPower)) / (peakPower - minPower);
                        workDelta = minPower * remaining + workDelta;
                        // extraWork and extraTime are added to, not reset, so repeated calls keep
                        // accumulating.
                        extraWork = minPower * tailRatio * remaining + extraWork;
                        timeDelta = tailTime * remaining + timeDelta;
                        extraTime = tailTime * tailRatio * remaining + extraTime;
                    } else {
                        workDelta = tailPower * remaining + workDelta;
                        extraWork += tailEnergy;
                    }
                }
            }
        }
    }

    public static double ratio(double power, double powerAtX, double ftp, double maxPower) {
        // Gives 1 when power is at or above powerAtX and less than 1 below it. Callers pass
        // minPower as ftp and peakPower as maxPower, so power 200 against 250 with 100 and 300
        // gives 150 / 200 = 0.75.
        return (maxPower - powerAtX + ftp) / (maxPower - (power > powerAtX ? powerAtX : power) + ftp);
    }

    // Linear interpolation of ys at x over the (ascending or descending) table xs
    public static double interpolate(double[] xs, double[] ys, double x) {
        int idx;
        // Binary search for the first entry at or above x in an ascending table, or below x in a
        // descending one; a null or one-entry table yields index 0.
        if (xs != null && xs.length >= 2) {
            if (xs[1] > xs[0]) {
                int count = xs.length;
                idx = 0;
                int half;
                for (; count > 0; count = half) {
                    half = count >> 1;
                    int next = count - half + idx;
                    if (x > xs[idx + half]) {
                        idx = next;
                    }
                }
            } else {
                int count = xs.length;
                idx = 0;
                int half;
                for (; count > 0; count = half) {
                    half = count >> 1;
                    int next = count - half + idx;
                    if (!(x > xs[idx + half])) {
                        idx = next;
                    }
                }
            }
        } else {
            idx = 0;
        }
        if (idx == 0) {
            return ys[0];
        }
        // An index past the end returns the last value, so ys must be as long as xs.
        if (idx == ys.length) {
            return ys[ys.length - 1];
        }
        int i0 = idx - 1;
        int i1 = idx;
        double y0 = ys[i0];
        double y1 = ys[i1];
        double x0 = xs[i0];
        double x1 = xs[i1];
        // Infinite table ends return the finite neighbour or, when both are infinite, the average
        // of the two values; infinite values likewise return the finite one.
        if (Double.isInfinite(x0) && Double.isInfinite(x1)) {
            return (y0 + y1) * 0.5;
        }
        if (Double.isInfinite(x0)) {
            return y1;
        }
        if (Double.isInfinite(x1)) {
            return y0;
        }
        if (Double.isInfinite(y0) && Double.isInfinite(y1)) {
            return Double.POSITIVE_INFINITY;
        }
        if (Double.isInfinite(y1)) {
            return y0;
        }
        if (Double.isInfinite(y0)) {
            return y1;
        }
        double dx = xs[i1] - xs[i0];
        // xs {0, 10}, ys {0, 100} and x 2.5 give 25.
        return ((x - x0) * (ys[i1] - y0)) / dx + y0;
    }

    public boolean isValid() {
        return true;
    }
}
