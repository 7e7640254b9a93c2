/*
 * GattSetup subclass whose kind chooses the sensor device it creates. 0 gives a TrainerController,
 * 1 gives a DeviceSession listening to ControlMode.MODE_CODEC, and any other value gives a
 * TrainerControl.
 */
package app.sensors2;

import com.velvono.xertebc.MainService;

import listeners.SessionListener;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class SensorFactory2 extends GattSetup {
    public final int kind;

    public SensorFactory2(UUID pairingUuid, int kind) {
        super(pairingUuid, 1);
        this.kind = kind;
    }

    @Override
    public final BaseSensorDevice createSensor(MainService mainService) {
        switch (kind) {
            case 0: {
                TrainerController trainerController = new TrainerController(mainService);
                // Set up with mode 1 and a deadline that starts at 0.
                trainerController.mode = 1;
                trainerController.deadline = new AtomicLong(0L);
                return trainerController;
            }
            case 1: {
                DeviceSession deviceSession = new DeviceSession(mainService);
                // The subscription returned by MODE_CODEC.subscribe is stored in timer, with a
                // SessionListener bound to this session.
                deviceSession.timer = ControlMode.MODE_CODEC.subscribe(new SessionListener(deviceSession));
                return deviceSession;
            }
            // Handles every other kind, negative values included, with running starting as false.
            default: {
                TrainerControl trainerControl = new TrainerControl(mainService);
                trainerControl.sink2 = new O5.b_2();
                trainerControl.running = new AtomicBoolean(false);
                return trainerControl;
            }
        }
    }
}
