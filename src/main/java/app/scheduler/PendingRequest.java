package app.scheduler;

import java.lang.ref.WeakReference;

/**
 * A target waiting to be shown, and how long it stays: -2 until dismissed, -1 short, 0 long, a
 * positive value in milliseconds.
 */
public final class PendingRequest {
    public final WeakReference<Target> targetRef;
    public int priority;

    public PendingRequest(int priority, Target target) {
        this.targetRef = new WeakReference<>(target);
        this.priority = priority;
    }
}
