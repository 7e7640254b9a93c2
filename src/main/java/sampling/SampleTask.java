package sampling;

import elevation.PressureTracker;

/** A sampling step chosen by kind; kind 5 is the barometer's averaging step. */
public final class SampleTask implements Runnable {
    public final int kind;
    public final Object target;

    public SampleTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 5) {
            ((PressureTracker) target).sample();
        }
    }
}
