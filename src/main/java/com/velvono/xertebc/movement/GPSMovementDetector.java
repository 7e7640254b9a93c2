/*
 * Decides moving versus stopped from GPS fixes delivered by LocationService. Location callbacks
 * only record the latest and previous fix. A one-second repeating timer pushes the current fix
 * into a five-slot ring buffer and runs checkForMovement, which scores the distance over the
 * buffer and the reported speeds, with different rules for starting and stopping. Each state
 * change calls MovementMonitor.update. close detaches the listener and cancels the timer.
 */
package com.velvono.xertebc.movement;

import android.location.Location;

import com.velvono.xertebc.Utils.RingBuffer;
import com.velvono.xertebc.Utils.XertLogger;
import com.velvono.xertebc.Utils.XertTimer;
import com.velvono.xertebc.location.LocationService;

public class GPSMovementDetector implements MovementDetector, LocationService.Listener {
    public Location currentLocation;
    public Location previousLocation;
    public RingBuffer locationBuffer;


    /**
     * Starts true, so the first checks look for evidence of stopping rather than of starting.
     */
    public boolean moving = true;
    /**
     * Set once the monitor has been told anything; the end of checkForMovement uses it so a
     * stationary start still reports once when the buffer fills.
     */
    public boolean didUpdateMonitor = false;
    public XertTimer checkTimer;

    public MovementMonitor movementMonitor;

    public GPSMovementDetector(MovementMonitor movementMonitor) {
        locationBuffer = new RingBuffer(5);
        this.movementMonitor = movementMonitor;
        LocationService.instance().addListener(this);

        // Seeds both fixes with the service's last known location, so the timer has something to
        // buffer before the first callback arrives.
        currentLocation = LocationService.instance().currentLocation();
        previousLocation = currentLocation;
        startCheckTimer(true);
    }

    /**
     * Cancels any existing timer first, so at most one repeating timer runs; passing false only
     * stops it.
     */
    public final void startCheckTimer(boolean start) {
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }

        if (start) {
            checkTimer = XertTimer.repeating(1000, () -> {
                // Collect data points every second
                locationBuffer.add(currentLocation);

                checkForMovement();
            });
        }
    }

    // MovementDetector
    @Override
    public float weight() {
        return 0.6f;
    }

    @Override
    public boolean isMovementDetected() {
        return moving;
    }

    @Override
    public boolean canDetectStop() {
        return true;
    }

    @Override
    public void close() {
        LocationService.instance().removeListener(this);
        startCheckTimer(false);
        movementMonitor = null;
    }
    // - MovementDetector

    // LocationService.Listener

    @Override
    public void didUpdateLocation(Location current, Location previous, String provider, int status) {
        processLocationUpdate(current, previous);
    }

    public final void changeToStoppedState(String reason) {
        XertLogger.log("GPSMvmt: => stopped (" + "reason: " + reason+ ")");
        moving = false;
        // Clearing the buffer makes the decision to start again wait for five fresh samples.
        locationBuffer.clear();
        updateMonitor();
    }

    public final void updateMonitor() {
        if (movementMonitor == null) {
            return;
        }
        movementMonitor.update(this);
        didUpdateMonitor = true;
    }

    public final void changeToMovingState() {
        XertLogger.log("GPSMvmt: => moving");

        moving = true;
        updateMonitor();
    }

    public final void processLocationUpdate(Location current, Location previous) {
        currentLocation = current;
        this.previousLocation = previous;

        // If either fix is missing and the current fix is present, the detector becomes not moving
        // without notifying the monitor; a later timer check can still change it back.
        if (currentLocation == null || previous == null) {
            moving = false;
            return;
        }
    }

    public final void checkForMovement() {
        if (currentLocation == null) {
            return;
        }

        // Distance is only summed once all five per-second samples exist; until then totalDistance
        // stays 0, which is below the 5 m threshold.
        boolean bufferFull = locationBuffer.count() == 5;

        float distanceThreshold = 5.0f;
        float lastSpeedThreshold = 0.8333f;
        float prevSpeedThreshold = 0.8333f;

        float totalDistance = 0.0f;
        if (bufferFull) {
            for (int i=1;i<locationBuffer.count();i++) {
                Location lastLocation = (Location) locationBuffer.get(i-1);
                Location currentLocation = (Location) locationBuffer.get(i);
                totalDistance += lastLocation.distanceTo(currentLocation);
            }
        }

        // -1 marks a speed the fix does not report; if either speed is missing, the speed test is
        // skipped.
        float lastSpeed = -1;
        float prevSpeed = -1;
        if (currentLocation.hasSpeed()) {
            lastSpeed = currentLocation.getSpeed();
        }
        if (previousLocation != null && previousLocation.hasSpeed()) {
            prevSpeed = previousLocation.getSpeed();
        }

        float confidence = 0;
        String reason = "";
        // While moving, a distance under 5 m adds 0.6 and both speeds at or below the low
        // threshold add 0.4, against a 0.5 cut-off, so the distance test alone stops the detector
        // but the speed test alone does not. Example: 3 m over a full buffer gives 0.6 and stops.
        // Before the buffer fills the distance is 0, so a moving detector stops on its first
        // check.
        if (moving) {
            if (totalDistance < distanceThreshold) {
                confidence += .6;
                reason = "dist=" + totalDistance;
            }
            if (lastSpeed != -1 && prevSpeed != -1 &&
                    lastSpeed <= lastSpeedThreshold && prevSpeed <= prevSpeedThreshold) {
                confidence += .4;
                reason = reason + "-lastspd=" + lastSpeed + ",prevspd=" + prevSpeed;
            }

            if (confidence > 0.5) {
                changeToStoppedState(reason);
            }
        } else {
            // While stopped, more than 5 m over a full buffer (0.6) restarts movement; both speeds
            // at or above 1.3888 add only 0.4, which alone is not enough.
            if (totalDistance > distanceThreshold) {
                confidence += .6f;
            }
            if (lastSpeed != -1 && prevSpeed != -1 &&
                    lastSpeed >= 1.3888f && prevSpeed >= 1.3888f) {
                confidence += .4f;
            }

            if (confidence > 0.5) {
                changeToMovingState();
            }
        }

        // Once the buffer is full, a detector that is still stopped and has never reported sends
        // one update, so the monitor gets a first value.
        if (bufferFull) {
            if (!moving && !didUpdateMonitor) {
                movementMonitor.update(this);
                didUpdateMonitor = true;
            }
        }
    }
}
