/*
 * Pairs a power model with a shallow clone held as workingModel, plus two Accumulators. A
 * subclass's nextInterval stages pendingTarget and pendingOffset. commitSample then feeds that
 * pair to both accumulators and clears it. start takes effect once, copying fastStats.rate into
 * targetPower and resetting both accumulators.
 */
package app.trainer;

import app.sync2.TaskDispatcher;

public abstract class ModelSession {
    public final PowerModel model;
    public final PowerModel workingModel;
    public final String name;
    public Accumulator fastStats = new Accumulator();
    public Accumulator slowStats = new Accumulator();
    public double targetPower = 0.0;
    public boolean started = false;
    public Double pendingTarget = null;
    public Integer pendingOffset = null;

    public ModelSession(String name, PowerModel model) {
        this.name = name;

        this.model = model;
        PowerModel copy = null;
        // Object.clone copies fields shallowly, so both models share their array tables; if
        // cloning fails workingModel stays null.
        try {
            copy = (PowerModel) model.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        this.workingModel = copy;
    }

    public final void commitSample(long timeMs) {
        fastStats.accumulate(pendingTarget, pendingOffset, timeMs);
        slowStats.accumulate(pendingTarget, pendingOffset, timeMs);
        pendingOffset = null;
        // Cleared so the next sample starts with no staged values.
        pendingTarget = null;
    }

    public synchronized final void start() {
        // The flag makes only the first call take effect.
        if (!started) {
            started = true;
            targetPower = fastStats.rate;
            fastStats.reset(0.0, null);
            slowStats.reset(0.0, null);
        }
    }

    public final void setTargetPower(double power) {
        pendingTarget = power;
        targetPower = power;
    }

    public synchronized void reset(long timeMs) {
        fastStats = new Accumulator(timeMs);
        slowStats = new Accumulator(timeMs);
    }

    /** Drops the tables of both models, as a finished interval's are dropped. */
    public final void release() {
        // Each field is nulled on both objects because the clone holds its own references to the
        // shared arrays.
        for (PowerModel m : new PowerModel[]{model, workingModel}) {
            m.upperSums = null;
            m.lowerSums = null;
            m.activeCurve = null;
            m.powerValues = null;
            m.positions = null;
        }
    }

    public synchronized final void startSafely() {
        start();
    }

    public abstract long nextInterval(TaskDispatcher sched, long timeMs);
}
