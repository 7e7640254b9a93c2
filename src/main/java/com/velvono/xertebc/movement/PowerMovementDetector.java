/*
 * Signals the start of movement from a power meter. It registers on the service's Power
 * measurement and keeps the last three non-zero readings. Once those readings strictly rise, it
 * reports moving to MovementMonitor. It never reports a stop, and its weight is 0.6 only while a
 * power device is connected, so on its own it can start movement but not end it.
 */
package com.velvono.xertebc.movement;

import com.velvono.common.sensors.ExternalDevicesManager;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.Utils.RingBuffer;

public class PowerMovementDetector implements MovementDetector, Measurement.OnChangeListener {
    public RingBuffer powerBuffer;
    public boolean isMoving;

    public MovementMonitor movementMonitor;
    public MainService mainService;

    public PowerMovementDetector(MovementMonitor movementMonitor, MainService mainService) {
        this.powerBuffer = new RingBuffer(3);
        this.isMoving = false;
        this.mainService = mainService;
        this.movementMonitor = movementMonitor;
        listenForPower(true);
    }

    public final void listenForPower(boolean enabled) {
        // If the service has no Power measurement, nothing is registered and the detector never
        // changes state.
        Measurement power = mainService.getMeasurement("Power");
        if (power != null) {
            if (enabled) {
                power.register(this);
            } else {
                power.unregister(this);
            }
        }
    }

    @Override
    public boolean isMovementDetected() {
        return isMoving;
    }

    @Override
    public boolean canDetectStop() {
        return false;
    }

    @Override
    public float weight() {
        if (ExternalDevicesManager.instance().isPowerConnected()) {
            return 0.6f;
        }
        return 0.0f;
    }

    @Override
    public void close() {
        listenForPower(false);
        movementMonitor = null;
    }

    @Override
    public void onChange(Measurement measurement) {
        // Zero readings are skipped rather than breaking a rising run.
        if (measurement.doubleValue() == 0.0) {
            return;
        }
        powerBuffer.add(new Double(measurement.doubleValue()));

        // If the power has been consistently rising over the last 3 readings, assume the user is moving
        if (!isMoving && powerBuffer.isFull()) {
            double lastValue = 0.0;
            boolean allRising = true;
            for (int i=0;i<powerBuffer.count();i++) {
                double value = ((Double) powerBuffer.get(i)).doubleValue();
                // lastValue starts at 0, so the first reading only needs to be positive. Example:
                // 100, 150, 180 counts as rising; 100, 100, 180 does not, and it clears the buffer
                // so the count starts over.
                if (!(value > lastValue)) {
                    allRising = false;
                    break;
                }
                lastValue = value;
            }

            if (allRising) {
                // Once set, isMoving stays true for this detector's lifetime; the monitor's reset
                // builds a new detector.
                isMoving = true;
                movementMonitor.update(this);
            } else {
                powerBuffer.clear();
            }
        }
    }
}
