/*
 * Stub detector that takes part in MovementMonitor's vote but never adds to it: it reports no
 * movement, has zero weight, cannot detect a stop, and keeps no state in its constructor or close.
 */
package com.velvono.xertebc.movement;

import com.velvono.xertebc.MainService;

public class AccelerometerMovementDetector implements MovementDetector {
    public AccelerometerMovementDetector(MovementMonitor monitor, MainService mainService) {
    }

    // MovementDetector
    @Override
    public float weight() {
        return 0.0f;
    }

    @Override
    public boolean isMovementDetected() {
        return false;
    }

    @Override
    public boolean canDetectStop() {
        return false;
    }

    @Override
    public void close() {
    }
    // - MovementDetector
}
