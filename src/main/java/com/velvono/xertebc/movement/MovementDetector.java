/*
 * Contract each movement source implements for MovementMonitor's weighted vote; close detaches the
 * source.
 */
package com.velvono.xertebc.movement;

public interface MovementDetector {
    boolean isMovementDetected();
    boolean canDetectStop();
    float weight(); // 0 <-> 1.0

    void close();
}
