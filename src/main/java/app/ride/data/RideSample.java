/*
 * Holds one rider's running performance-model state as a Realm object and moves it forward one
 * step per call. Each sample owns a KalmanState that carries the power ring buffer, the window
 * sizes and the derived estimate. initialize stores the four model parameters and runs a
 * zero-length step, so derived values exist before the first real reading. After that, each
 * advance call takes one power reading and its dt and updates integrals, peaks and averages in a
 * fixed order, because later steps read fields written earlier in the same call. The XSS getters
 * and getSpeed read those integrals.
 */
package app.ride.data;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Iterator;

import iteration.IntRangeIterator;
import numbers.MathUtil;
import physics.PowerSplit;
import ranges.IntRanges;

public class RideSample extends RealmObject {

    /**
     * Built per instance with a back-reference to this sample. advance reads and writes its
     * buffers, indices and window lengths (stateDim, obsDim, inputDim, outputDim) directly, so
     * those sizes come from KalmanState.
     */
    public final KalmanState kalmanState;
    // Integrated by the Runge-Kutta step in advance()
    public double wattsPeak;
    /**
     * Set by advance once the long-window mean power exceeds the capacity implied by the cadence
     * stored outputDim calls earlier; nothing in this class clears it.
     */
    public boolean finished;
    public long lastTimestamp;

    public String label;

    /**
     * maxCapacity, criticalPower and heartRate are the parameters set by initialize. advance uses
     * heartRate as the bound that cadence is measured against (ratio = min(cadence, heartRate) /
     * heartRate) and as the scale of its limit-time formulas.
     */
    public double maxCapacity;
    public double criticalPower;
    public double heartRate;
    public double mass;
    /**
     * Set by initialize; when it is positive and turbo is off, the demand branch of advance uses
     * timeDelta + 8 as delta.
     */
    public double timeDelta;
    public double distanceTotal;

    public double rollingForce;
    public double ceiling;
    public double energyStored;
    public double energyDrain;
    public double elevation;
    public double cadence;
    /**
     * Sum of every dt passed to advance; the per-time means near the end of advance divide by it.
     */
    public double fatigue;
    /**
     * impulse, torque and maxCapacityPropulsion (read and written as powerLimit) integrate the
     * weighted CP part, quadratic part and remaining part of capped power; the three XSS getters
     * scale them.
     */
    public double impulse;
    public double gravityForce;
    public double cadenceFiltered;
    public double torque;
    public double powerRate;
    public double dragForce;
    public double altitudeRate;
    public double workRate;
    public double dragCoef;

    public double powerCurrent;
    public double tempCoefficient;
    public double energyGain;
    public double energyTotal;

    public double maxCapacityPropulsion;
    public double energyLoss;
    public double forceTotal;
    public double heightGain;
    public double speedCurrent;
    public double distanceTravelled;
    public double powerTotal;
    public double heartRateZone;
    public double speedMeasured;
    public double speedSmoothed;
    public double rate;
    public double speedCap;
    public double powerFiltered;
    public double powerAverage;

    public double lagTerm;
    public double gradeTerm;

    public double forceSmoothed;
    public double fatigueMax;

    public double pace;
    public double slope;
    public double heartRateFiltered;
    public double netForce;
    public double speedTarget;
    public double reserve;
    public double timeElapsed;
    public double accelerationRate;
    public double elapsed;
    public double windSpeed;

    public RideSample() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // kalmanState is final and built here, so every sample has its own buffers; the labelled
        // constructor reaches this line through this().
        kalmanState = new KalmanState(this);
        lastTimestamp = -1L;
    }

    public double getTimeElapsed() {
        return timeElapsed;
    }

    public void setRollingForce(double rollingForce) {
        this.rollingForce = rollingForce;
    }

    public double getDistanceTotal() {
        return distanceTotal;
    }

    public void setSlope(double slope) {
        this.slope = slope;
    }

    public double getSpeedCap() {
        return speedCap;
    }

    public void setReserve(double reserve) {
        this.reserve = reserve;
    }

    public double getSpeedTarget() {
        return speedTarget;
    }

    public void setHeartRateFiltered(double heartRateFiltered) {
        this.heartRateFiltered = heartRateFiltered;
    }

    public double getFatigueMax() {
        return fatigueMax;
    }

    public void setTimeElapsed(double timeElapsed) {
        this.timeElapsed = timeElapsed;
    }

    public double getPowerAverage() {
        return powerAverage;
    }

    public void setDistanceTotal(double distanceTotal) {
        this.distanceTotal = distanceTotal;
    }

    public double getHeartRate() {
        return heartRate;
    }

    public void setSpeedCap(double speedCap) {
        this.speedCap = speedCap;
    }

    public double getPowerRate() {
        return powerRate;
    }

    public void setSpeedTarget(double speedTarget) {
        this.speedTarget = speedTarget;
    }

    public double getDragCoef() {
        return dragCoef;
    }

    public void setFatigueMax(double fatigueMax) {
        this.fatigueMax = fatigueMax;
    }

    public double getPowerFiltered() {
        return powerFiltered;
    }

    public void setPowerAverage(double powerAverage) {
        this.powerAverage = powerAverage;
    }

    public double getSpeedCurrent() {
        return speedCurrent;
    }

    public void setHeartRate(double heartRate) {
        this.heartRate = heartRate;
    }

    public double getPowerTotal() {
        return powerTotal;
    }

    public void setPowerRate(double powerRate) {
        this.powerRate = powerRate;
    }

    public double getDragForce() {
        return dragForce;
    }

    public void setDragCoef(double dragCoef) {
        this.dragCoef = dragCoef;
    }

    /**
     * Reads maxCapacityPropulsion, the same field getXpss scales and setPowerLimit writes.
     */
    public double getPowerLimit() {
        return maxCapacityPropulsion;
    }

    public void setPowerFiltered(double powerFiltered) {
        this.powerFiltered = powerFiltered;
    }

    public String getLabel() {
        return label;
    }

    public void setSpeedCurrent(double speedCurrent) {
        this.speedCurrent = speedCurrent;
    }

    public double getPowerCurrent() {
        return powerCurrent;
    }

    public void setPowerTotal(double powerTotal) {
        this.powerTotal = powerTotal;
    }

    public double getElevation() {
        return elevation;
    }

    public void setDragForce(double dragForce) {
        this.dragForce = dragForce;
    }

    public double getImpulse() {
        return impulse;
    }

    public void setPowerLimit(double powerLimit) {
        this.maxCapacityPropulsion = powerLimit;
    }

    public double getEnergyTotal() {
        return energyTotal;
    }

    public double getCadence() {
        return cadence;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public double getEnergyGain() {
        return energyGain;
    }

    public void setPowerCurrent(double powerCurrent) {
        this.powerCurrent = powerCurrent;
    }

    public double getNetForce() {
        return netForce;
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public double getHeightGain() {
        return heightGain;
    }

    public void setImpulse(double impulse) {
        this.impulse = impulse;
    }

    public double getCadenceFiltered() {
        return cadenceFiltered;
    }

    public void setEnergyTotal(double energyTotal) {
        this.energyTotal = energyTotal;
    }

    public double getSpeedSmoothed() {
        return speedSmoothed;
    }

    public void setEnergyGain(double energyGain) {
        this.energyGain = energyGain;
    }

    public double getDistanceTravelled() {
        return distanceTravelled;
    }

    public void setNetForce(double netForce) {
        this.netForce = netForce;
    }

    public double getMaxCapacity() {
        return maxCapacity;
    }

    public void setHeightGain(double heightGain) {
        this.heightGain = heightGain;
    }

    public double getLagTerm() {
        return lagTerm;
    }

    public void setCadenceFiltered(double cadenceFiltered) {
        this.cadenceFiltered = cadenceFiltered;
    }

    public double getWindSpeed() {
        return windSpeed;
    }

    public void setSpeedSmoothed(double speedSmoothed) {
        this.speedSmoothed = speedSmoothed;
    }

    public double getTorque() {
        return torque;
    }

    public void setDistanceTravelled(double distanceTravelled) {
        this.distanceTravelled = distanceTravelled;
    }

    public double getSpeedMeasured() {
        return speedMeasured;
    }

    public void setMaxCapacity(double maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    public double getAccelerationRate() {
        return accelerationRate;
    }

    public void setLagTerm(double lagTerm) {
        this.lagTerm = lagTerm;
    }

    public double getForceTotal() {
        return forceTotal;
    }

    public void setWindSpeed(double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public double getWorkRate() {
        return workRate;
    }

    public void setTorque(double torque) {
        this.torque = torque;
    }

    public double getGravityForce() {
        return gravityForce;
    }

    public void setSpeedMeasured(double speedMeasured) {
        this.speedMeasured = speedMeasured;
    }

    public double getTempCoef() {
        return tempCoefficient;
    }

    public void setAccelerationRate(double accelerationRate) {
        this.accelerationRate = accelerationRate;
    }

    public double getFatigue() {
        return fatigue;
    }

    public void setForceTotal(double forceTotal) {
        this.forceTotal = forceTotal;
    }

    public double getCeiling() {
        return ceiling;
    }

    public void setWorkRate(double workRate) {
        this.workRate = workRate;
    }

    public double getHeartRateZone() {
        return heartRateZone;
    }

    public void setGravityForce(double gravityForce) {
        this.gravityForce = gravityForce;
    }

    public double getCriticalPower() {
        return criticalPower;
    }

    public void setTempCoef(double tempCoefficient) {
        this.tempCoefficient = tempCoefficient;
    }

    public double getEnergyDrain() {
        return energyDrain;
    }

    public void setFatigue(double fatigue) {
        this.fatigue = fatigue;
    }

    public double getEnergyStored() {
        return energyStored;
    }

    public void setCeiling(double ceiling) {
        this.ceiling = ceiling;
    }

    public void setHeartRateZone(double heartRateZone) {
        this.heartRateZone = heartRateZone;
    }

    /**
     * Moves the model forward by dt seconds using one power reading. Order matters: cadence is
     * updated before the estimate, capped before the three-way split, and the split integrals
     * before the level calculations that read them. Integrals grow by value times dt, so a call
     * with dt = 0 only refreshes derived values such as estimate, windSpeed and the limit times.
     * The outputBuffer slot still moves on once per call.
     */
    public final void advance(
            double dt,
            double power,
            double filteredPower,
            double mass,
            double accelerationRate,
            double crr,
            double rollingTypePower,
            boolean hasDemand,
            boolean turbo,
            double slope
    ) {
        this.setPowerFiltered(filteredPower);
        this.setMass(mass);
        this.setAccelerationRate(accelerationRate);
        // fatigue adds the raw dt, while the buffer below takes one slot per rounded second, so dt
        // = 1.4 adds 1.4 here but writes a single slot.
        this.setFatigue(this.getFatigue() + dt);

        // Push the power sample into the ring buffer once per rounded second of dt
        KalmanState state = this.kalmanState;
        Iterator iterator = IntRanges.until(0, MathUtil.roundToInt(dt)).iterator();
        while (((IntRangeIterator) iterator).hasNext) {
            ((IntRangeIterator) iterator).nextInt();
            // Wrapping at stateDim keeps maxIndex on the newest slot; with dt = 3 the same power
            // fills three consecutive slots, and a dt that rounds to 0 writes nothing.
            if (++state.maxIndex >= state.stateDim) {
                state.maxIndex = 0;
            }
            state.stateBuffer[state.maxIndex] = power;
        }
        state.processNoise = power;

        // Walk backwards over the buffer for the long and short window sums
        int index = state.maxIndex;
        double longSum = 0.0;
        double shortSum = 0.0;
        // Reads obsDim slots ending at the newest one, and the newest inputDim of them also go
        // into shortSum. Adding stateDim once per step handles only one wrap, so obsDim must not
        // exceed stateDim. Example: stateDim 5, maxIndex 1, obsDim 4 visits 1, 0, 4, 3.
        for (int n = 0; n < state.obsDim; n++) {
            if (index < 0) {
                index += state.stateDim;
            }
            if (n < state.inputDim) {
                shortSum += state.stateBuffer[index];
            }
            longSum += state.stateBuffer[index];
            index--;
        }

        double mP = this.getMaxCapacity();
        double CP = this.getCriticalPower();
        double maxHR = this.getHeartRate();
        state.gain = longSum / state.obsDim;
        state.measurementNoise = Math.min(mP, shortSum / state.inputDim);
        double average = state.gain;

        // Above CP, cadence grows by the excess: average 300, CP 250 and dt 1 add 50.
        if (average > CP) {
            this.setCadence((average - CP) * dt + this.getCadence());
        } else {
            // At or below CP, cadence decays exponentially, faster the further average is below CP
            // and slower as crr grows. With average 0 and CP 250, recovery is 250; with crr 0,
            // heartRate 20000 and dt 1, the factor is exp(-0.0125) ≈ 0.988.
            double recovery = (Math.exp(-8.0 * average / CP) * (4.0 * average / CP) + 1.0) * (CP - average);
            double expended = this.getCadence();
            this.setCadence(Math.exp(-dt * recovery / (recovery * crr + maxHR)) * expended);
        }

        // estimate falls quadratically from maxCapacity at cadence 0 to CP once cadence reaches
        // heartRate. With maxCapacity 1000, CP 250, heartRate 20000 and cadence 10000, ratio is
        // 0.5 and estimate is 1000 - 750·0.25 = 812.5.
        double ratio = Math.min(this.getCadence(), maxHR) / maxHR;
        double span = mP - CP;
        state.estimate = mP - span * ratio * ratio;

        // outputBuffer holds the cadence of the last outputDim calls, not seconds. The slot about
        // to be overwritten holds the value from outputDim calls ago, and the estimate it implies
        // is the threshold for finished.
        double previous = state.outputBuffer[state.step];
        state.outputBuffer[state.step] = this.getCadence();
        if (++state.step >= state.outputDim) {
            state.step = 0;
        }
        double previousRatio = Math.min(previous, maxHR) / maxHR;
        if (state.gain > mP - span * previousRatio * previousRatio) {
            this.setFinished(true);
        }

        // ceiling and energyStored integrate the estimate and the mean power over time.
        this.setCeiling(state.estimate * dt + this.getCeiling());
        this.setEnergyStored(average * dt + this.getEnergyStored());

        // capped is the mean power limited to maxCapacity; the demand branch may replace it later.
        double capped;
        if (average > this.getMaxCapacity()) {
            capped = this.getMaxCapacity();
        } else {
            capped = average;
        }

        // Above CP, capped splits into three parts: CP itself, (capped - CP)² / (maxCapacity -
        // CP), and the rest. With capped 500, CP 250 and maxCapacity 1000, the parts are 250, 83.3
        // and 166.7. Below CP, all of capped is the first part.
        if (capped > this.getCriticalPower()) {
            this.setPowerCurrent(this.getCriticalPower());
            this.setElevation(this.getElevation() + this.getPowerCurrent() * dt);
            double cp = this.getCriticalPower();
            this.setCadenceFiltered((capped * capped + (this.getCriticalPower() * cp - this.getCriticalPower() * 2 * capped))
                    / (this.getMaxCapacity() - this.getCriticalPower()));
            this.setSpeedSmoothed(this.getSpeedSmoothed() + this.getCadenceFiltered() * dt);
            this.setPowerRate(capped - this.getCadenceFiltered() - this.getPowerCurrent());
            this.setDragCoef(this.getDragCoef() + this.getPowerRate() * dt);
        } else {
            this.setPowerCurrent(capped);
            this.setPowerRate(0.0);
            this.setCadenceFiltered(0.0);
            this.setElevation(capped * dt + this.getElevation());
        }

        // windSpeed = (CP + maxCapacity - estimate) / (CP + maxCapacity - min(average, estimate)),
        // so with a positive denominator it is at most 1, and it is exactly 1 whenever average
        // reaches estimate. With estimate 812.5, average 500, CP 250 and maxCapacity 1000 it is
        // 437.5 / 750 ≈ 0.583. When fresh and at CP it equals CP / maxCapacity.
        double bounded = !(average > state.estimate) ? average : state.estimate;
        double headroom = this.getMaxCapacity() - state.estimate;
        double numerator = this.getCriticalPower() + headroom;
        double spare = this.getMaxCapacity() - bounded;
        this.setWindSpeed(numerator / (this.getCriticalPower() + spare));
        // lagTerm integrates the weight itself, energyDrain the weighted capped power, and
        // impulse, powerLimit and torque the weighted parts of the split.
        this.setLagTerm(this.getWindSpeed() * dt + this.getLagTerm());
        this.setTempCoef(this.getWindSpeed() * capped);
        this.setEnergyDrain(this.getEnergyDrain() + this.getTempCoef() * dt);
        this.setImpulse(this.getImpulse() + this.getPowerCurrent() * this.getWindSpeed() * dt);
        this.setPowerLimit(this.getPowerLimit() + this.getPowerRate() * this.getWindSpeed() * dt);
        this.setTorque(this.getTorque() + this.getCadenceFiltered() * this.getWindSpeed() * dt);

        // torqueLevel is CP + sqrt(torque·CP·(maxCapacity - CP) / impulse). It falls back to
        // maxCapacity when impulse is not positive, and to CP when torque is not positive or
        // maxCapacity ≤ CP.
        double torqueLevel;
        if (!(this.getMaxCapacity() <= this.getCriticalPower()) && !(this.getTorque() <= 0.0)) {
            if (this.getImpulse() <= 0.0) {
                torqueLevel = this.getMaxCapacity();
            } else {
                double range = this.getMaxCapacity() - this.getCriticalPower();
                double scaled = this.getCriticalPower() * range;
                torqueLevel = Math.sqrt(this.getTorque() * scaled / this.getImpulse()) + this.getCriticalPower();
            }
        } else {
            torqueLevel = this.getCriticalPower();
        }
        // speedMeasured is 0 above maxCapacity and 10800 at or below CP. Otherwise it is
        // heartRate·sqrt((maxCapacity - level) / (maxCapacity - CP)) / (level - CP), capped at
        // 10800. Example: CP 250, maxCapacity 1000, torque 100 and impulse 750 give a level of
        // about 408.1 and, with heartRate 20000, about 112.4.
        if (torqueLevel > this.getMaxCapacity()) {
            this.setSpeedMeasured(0.0);
        } else if (torqueLevel <= this.getCriticalPower()) {
            this.setSpeedMeasured(10800.0);
        } else {
            double root = Math.sqrt((this.getMaxCapacity() - torqueLevel) / (this.getMaxCapacity() - this.getCriticalPower()));
            this.setSpeedMeasured(Math.min(10800.0, this.getHeartRate() * root / (torqueLevel - this.getCriticalPower())));
        }

        // Same calculation as above, using speedSmoothed and elevation (the integrals of the
        // quadratic part and the CP part) in place of torque and impulse; the result goes to
        // powerAverage.
        double smoothedLevel;
        if (!(this.getMaxCapacity() <= this.getCriticalPower()) && !(this.getSpeedSmoothed() <= 0.0)) {
            if (this.getElevation() <= 0.0) {
                smoothedLevel = this.getMaxCapacity();
            } else {
                double range = this.getMaxCapacity() - this.getCriticalPower();
                double scaled = this.getCriticalPower() * range;
                smoothedLevel = Math.sqrt(this.getSpeedSmoothed() * scaled / this.getElevation()) + this.getCriticalPower();
            }
        } else {
            smoothedLevel = this.getCriticalPower();
        }
        if (smoothedLevel > this.getMaxCapacity()) {
            this.setPowerAverage(0.0);
        } else if (smoothedLevel <= this.getCriticalPower()) {
            this.setPowerAverage(10800.0);
        } else {
            double root = Math.sqrt((this.getMaxCapacity() - smoothedLevel) / (this.getMaxCapacity() - this.getCriticalPower()));
            this.setPowerAverage(Math.min(10800.0, this.getHeartRate() * root / (smoothedLevel - this.getCriticalPower())));
        }

        // PowerSplit.fraction sets how much of average goes to speedTarget. The remainder is
        // stored in the slope field, not the slope parameter, which stays the grade used in the
        // demand branch.
        double share = PowerSplit.fraction(average, this.getCriticalPower(), this.getHeartRate(), rollingTypePower) * average;
        double remainder = average - share;
        this.setSpeedTarget(share);
        this.setFatigueMax(share * dt + this.getFatigueMax());
        this.setSlope(remainder);
        double distance = this.getDistanceTotal();
        // distanceTotal integrates remainder minus reserve and is then clamped to [0,
        // timeElapsed]; advance changes neither reserve nor timeElapsed.
        this.setDistanceTotal((remainder - this.getReserve()) * dt + distance);
        this.setHeartRateZone(remainder * dt + this.getHeartRateZone());
        if (this.getDistanceTotal() < 0.0) {
            this.setDistanceTotal(0.0);
        } else if (this.getDistanceTotal() > this.getTimeElapsed()) {
            this.setDistanceTotal(this.getTimeElapsed());
        }

        // Exponential approach of the speed cap towards its target, time constant 1800 s
        double scaledTemp = this.getTempCoef() * 100.0;
        // target is tempCoef scaled by maxCapacity·100 / CP²; with dt = 0 the decay factor is 1
        // and speedCap stays where it is.
        double target = this.getMaxCapacity() * scaledTemp / (this.getCriticalPower() * this.getCriticalPower());
        double decay = Math.exp(-dt / 1800.0);
        this.setSpeedCap((this.getSpeedCap() - target) * decay + target);
        // energyTotal keeps the highest speedCap seen.
        this.setEnergyTotal(Math.max(this.getEnergyTotal(), this.getSpeedCap()));

        // rate compares twice the windSpeed-weighted mean of capped power with the plain mean
        // power over the summed dt; it stays 0 until both lagTerm and fatigue are positive.
        this.setRate(this.getLagTerm() > 0.0 && this.getFatigue() > 0.0
                ? this.getEnergyDrain() * 2 / this.getLagTerm() - this.getEnergyStored() / this.getFatigue()
                : 0.0);

        // Only positive inputs add to these sums; zero or negative filteredPower, mass or
        // accelerationRate add nothing.
        this.setDragForce(this.getDragForce() + (this.getPowerFiltered() > 0.0 ? this.getPowerFiltered() * dt : 0.0));
        this.setRollingForce(this.getRollingForce() + (this.getMass() > 0.0 ? this.getMass() * dt : 0.0));
        this.setGravityForce(this.getGravityForce() + (this.getAccelerationRate() > 0.0 ? this.getAccelerationRate() * dt : 0.0));

        // Dividing each running sum by fatigue, the total dt, gives its mean per unit time.
        this.setHeightGain(this.getEnergyStored() / this.getFatigue());
        this.setSpeedCurrent(this.getDragForce() / this.getFatigue());
        this.setEnergyLoss(this.getRollingForce() / this.getFatigue());
        this.setForceTotal(this.getGravityForce() / this.getFatigue());

        // Running peaks of capped, filteredPower, mass and accelerationRate.
        this.setDistanceTravelled(Math.max(capped, this.getDistanceTravelled()));
        this.setPowerTotal(Math.max(this.getPowerFiltered(), this.getPowerTotal()));
        this.setAltitudeRate(Math.max(this.getMass(), this.getAltitudeRate()));
        this.setWorkRate(Math.max(this.getAccelerationRate(), this.getWorkRate()));

        // The speed model runs only when hasDemand is set; initialize passes false.
        if (hasDemand) {
            double delta;
            // Outside turbo with a positive timeDelta, delta is timeDelta + 8. Otherwise delta is
            // 60 and capped is remapped piecewise around knee = CP - heartRate/400. With CP 250
            // and heartRate 20000 the knee is 200, so capped 100 becomes 120 and capped 300
            // becomes (4 + 100/50)·60 = 360.
            if (!turbo && !(this.getTimeDelta() <= 0.0)) {
                delta = this.getTimeDelta() + 8.0;
            } else {
                double knee = this.getCriticalPower() - this.getHeartRate() / 400.0;
                double watts = capped < knee ? 4 * capped / knee : 4 + (capped - knee) / (this.getCriticalPower() - knee);
                delta = 60.0;
                capped = watts * 60.0;
            }
            // Here slope is the grade parameter, and 100 maps to π/2, so slope 10 gives about
            // 0.157 rad; both force components scale with 9.81·delta.
            double theta = slope / 100.0 * Math.PI / 2.0;
            double gValue = 9.81 * delta;
            double normalForce = Math.cos(theta) * gValue;
            double gradeForce = Math.sin(theta) * gValue;

            // Runge-Kutta style update of wattsPeak
            EnergyDerivative derivative = new EnergyDerivative(delta, normalForce, gradeForce, capped);
            // Four derivative samples are weighted 1, 2, 2, 1 over 6. The result is floored at 0
            // so the square root below always has a non-negative argument.
            double k1 = ((Number) derivative.invoke(wattsPeak)).doubleValue();
            double k2 = ((Number) derivative.invoke(k1 * dt / 2.0 + wattsPeak)).doubleValue();
            double k3 = ((Number) derivative.invoke(k2 * dt / 2.0 + wattsPeak)).doubleValue();
            double k4 = ((Number) derivative.invoke(k3 * dt + wattsPeak)).doubleValue();
            wattsPeak = Math.max(0.0, (2.0 * k3 + (k2 * 2.0 + k1) + k4) * dt / 6.0 + wattsPeak);

            // netForce = sqrt(2·wattsPeak), so wattsPeak 50 gives 10; getSpeed returns it, and
            // energyGain integrates it over time.
            this.setNetForce(Math.sqrt(wattsPeak * 2.0));
            double gain = this.getEnergyGain();
            this.setEnergyGain(this.getNetForce() * dt + gain);
        }
    }

    public double getRate() {
        return rate;
    }

    public void setCriticalPower(double criticalPower) {
        this.criticalPower = criticalPower;
    }

    public double getTimeDelta() {
        return timeDelta;
    }

    public double getGradeTerm() {
        return gradeTerm;
    }

    public void setEnergyDrain(double energyDrain) {
        this.energyDrain = energyDrain;
    }

    public boolean isFinished() {
        return finished;
    }

    public double getForceSmoothed() {
        return forceSmoothed;
    }

    public void setEnergyStored(double energyStored) {
        this.energyStored = energyStored;
    }

    public double getMass() {
        return mass;
    }

    public double getPace() {
        return pace;
    }

    public void setCadence(double cadence) {
        this.cadence = cadence;
    }

    public double getEnergyLoss() {
        return energyLoss;
    }

    public double getElapsed() {
        return elapsed;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getAltitudeRate() {
        return altitudeRate;
    }

    public void setTimeDelta(double timeDelta) {
        this.timeDelta = timeDelta;
    }

    public void setGradeTerm(double gradeTerm) {
        this.gradeTerm = gradeTerm;
    }

    public double getRollingForce() {
        return rollingForce;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setForceSmoothed(double forceSmoothed) {
        this.forceSmoothed = forceSmoothed;
    }

    public double getSlope() {
        return slope;
    }

    public void setMass(double mass) {
        this.mass = mass;
    }

    public void setPace(double pace) {
        this.pace = pace;
    }

    public double getReserve() {
        return reserve;
    }

    public void setEnergyLoss(double energyLoss) {
        this.energyLoss = energyLoss;
    }

    public void setElapsed(double elapsed) {
        this.elapsed = elapsed;
    }

    public double getHeartRateFiltered() {
        return heartRateFiltered;
    }

    public void setAltitudeRate(double altitudeRate) {
        this.altitudeRate = altitudeRate;
    }

    /**
     * Stores the parameters, then runs advance with dt = 0 and hasDemand false, so derived fields
     * get values from the parameters while the time integrals gain nothing. The buffer index for
     * outputBuffer still advances by one. The 1.5 goes to PowerSplit as rollingTypePower.
     */
    public final void initialize(
            double maxCapacity,
            double CP,
            double heartRate,
            double timeStep) {
        setMaxCapacity(maxCapacity);
        setCriticalPower(CP);
        setHeartRate(heartRate);
        setTimeDelta(timeStep);

        var dynamicFlatness = 1.5f;

        this.advance(
                0f,                 // dt
                0f,                 // power
                0f,                 // filteredPower
                0f,                 // mass
                0f,                 // accelerationRate
                0f,                 // crr
                dynamicFlatness,
                false,
                false,
                0.0
        );
    }

    /** Speed (m/s) of the power-driven speed model integrated in advance(). */
    public double getSpeed() {
        return netForce;
    }

    // Low, high and peak XSS: the weighted strain of each part on the XSS scale, where an hour at
    // threshold from fresh scores 100 (the scale of the XSS rate in RideListener).
    public double getXlss() {
        // Example: when fresh at a steady CP of 250 with maxCapacity 1000, windSpeed is 0.25, so
        // an hour adds 250·0.25·3600 = 225000 to impulse, and 225000·1000·100 / (62500·3600) =
        // 100.
        return impulse * maxCapacity * 100.0 / (criticalPower * criticalPower * 3600.0);
    }

    public double getXhss() {
        // Same scaling applied to torque, the weighted quadratic part of capped power.
        return torque * maxCapacity * 100.0 / (criticalPower * criticalPower * 3600.0);
    }

    public double getXpss() {
        // Same scaling applied to maxCapacityPropulsion, the weighted remaining part of capped
        // power.
        return maxCapacityPropulsion * maxCapacity * 100.0 / (criticalPower * criticalPower * 3600.0);
    }

    // Results of the native ride model, by their index in its result block (see XertNative). Only
    // total XSS has a field of its own above (elapsed); the rest are kept as the model gives them.
    public double wexp, wexpRatio, thresholdPower, peakPower, xssRate, strain, proximity, focusPower;

    public void setOutput0(double wexp) {
        this.wexp = wexp;
    }

    public void setOutput1(double wexpRatio) {
        this.wexpRatio = wexpRatio;
    }

    public void setOutput2(double thresholdPower) {
        this.thresholdPower = thresholdPower;
    }

    public void setOutput3(double peakPower) {
        this.peakPower = peakPower;
    }

    public void setOutput5(double xss) {
        setElapsed(xss);
    }

    public void setOutput6(double xssRate) {
        this.xssRate = xssRate;
    }

    public void setOutput39(double strain) {
        this.strain = strain;
    }

    public void setOutput40(double proximity) {
        this.proximity = proximity;
    }

    public void setOutput48(double focusPower) {
        this.focusPower = focusPower;
    }

    /**
     * Returns a sample that has already run initialize, so its derived fields already hold values
     * from the parameters; label is set before that first step.
     */
    public RideSample(String label, double maxCapacity, double criticalPower, double heartRate, double timeDelta) {
        this();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.label = label;
        this.initialize(maxCapacity, criticalPower, heartRate, timeDelta);
    }
}
