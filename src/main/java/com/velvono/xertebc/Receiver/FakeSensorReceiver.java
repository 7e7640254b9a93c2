/*
 * Builds a virtual "SPEED_FROM_POWER" sensor that feeds speed, and optionally power, cadence and
 * heart rate, into the same event stream real sensors use. startScan registers the device with POW
 * only when the showFakePowerMeterKey setting is on, and SPD always. connect stores it in
 * speedFromPowerDevice, which every emitter checks before posting. A 500 ms timer turns the
 * workout's target power into power events. A fatigue listener turns each fatigue sample's speed
 * into wheel-speed events. close clears the device and unregisters the listeners.
 */
package com.velvono.xertebc.Receiver;

import com.velvono.common.store.XertStore;
import com.velvono.common.user.XertUser;
import com.velvono.common.util.Strings;
import com.velvono.common.workout.WorkoutMeasurement;
import com.velvono.xertebc.Fatigue.FatigueMeasurement;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.ShiftController;
import com.velvono.xertebc.Utils.XertTimer;
import com.velvono.xertebc.XertActivityManager;
import com.velvono.xertebc.pro.R;
import com.calvifen.observer.IListener;

import io.reactivex.rxjava3.schedulers.Timed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

/**
 * speed from power
 */
public class FakeSensorReceiver extends Receiver {

    public static class SpeedFromPowerDevice extends DeviceImpl {

    }

    /**
     * Holds the connected virtual device, or null; the timer and the fatigue listener post nothing
     * while it is null.
     */
    public SpeedFromPowerDevice speedFromPowerDevice = null;

    public static boolean shouldShowFakePowerMeter() {
        return XertStore.instance().xertInfo().getBoolean("showFakePowerMeterKey");
    }

    /**
     * Every listener the constructor registers goes here so that close can unregister each one.
     */
    public List<IListener> listeners = new ArrayList<>();
    public final ShiftController mShiftController;
    public WeakReference<MainService> mCtx;
    /**
     * Advances once per timer tick while the activity is active; its parity decides when cadence
     * and heart rate are sent.
     */
    public int fakeEventCount = 0;

    @Override
    public void connect(MainService ctx, DeviceImpl d) {
        // Only fake devices with this key belong to this receiver; any other device is left to
        // other receivers.
        if (d == null || !d.isFakeDevice()) {
            return;
        }
        if (!"SPEED_FROM_POWER".equals(d.device_key)) {
            return;
        }
        DeviceImpl dd = getDeviceImpl(d);
        if (dd == null) {
            return;
        }
        // The registered instance, not the one passed in, becomes the connected device.
        speedFromPowerDevice = (SpeedFromPowerDevice) getDeviceImpl(d);
        setDeviceConnected(ctx, speedFromPowerDevice);
    }

    @Override
    public void disconnect(MainService ctx, DeviceImpl d) {
        if (speedFromPowerDevice == null) {
            return;
        }
        // A disconnect for any other device leaves the current one connected.
        if (d.sameDevice(speedFromPowerDevice)) {
            speedFromPowerDevice = null;
            setDeviceDisconnected(ctx, d);
        }
    }

    public FakeSensorReceiver(final MainService ctx, final ShiftController shiftController) {
        super(ctx);
        mShiftController = shiftController;
        mCtx = new WeakReference<>(ctx);

        if (shouldShowFakePowerMeter()) {
            // Shared between the workout listener and the timer. It starts at 0.0, so the first
            // ticks use the around-200 branch until a target arrives.
            final AtomicReference<Double> tgt = new AtomicReference<>(0.0);
            listeners.add(new RxListener<WorkoutMeasurement>(ctx.workoutData) {
                @Override
                public void onEvent(WorkoutMeasurement workoutMeasurement) {
                    tgt.set(workoutMeasurement.getTargetPower());
                }
            });

            // Fires every 500 ms. It posts only while the activity is active and the connected
            // device has POW selected.
            XertTimer.repeating(500, () -> {
                if (!XertActivityManager.instance().isActive()) return;

                Random random = new Random();

                if (speedFromPowerDevice != null &&
                        speedFromPowerDevice.hasSelectedCapability(Sensor.POW)) {
                    double power;
                    // random.nextInt() may be negative, so % 23 gives -22..22 and the first branch
                    // yields 178..222. With a target of 80, the second branch yields 61..99.
                    // Math.max keeps the result at 0 or above.
                    if (tgt.get() == 0.0) {
                        // choose a low power
                        power = Math.max(0, 200 + (random.nextInt() % 23));
                    } else if (tgt.get() < 100) {
                        // add error to the low power
                        power = Math.max(0, tgt.get() + (random.nextInt() % 20));
                    } else {
                        // use the target power as is
                        power = tgt.get();
                    }
                    AntParser.Power.AntPowerEvent e = new AntParser.Power.AntPowerEvent(ctx, Parser.PowerDataEvent.PowerSource.Wheel);
                    e.setPower(System.currentTimeMillis(), power);
                    XertUser.instance().isSpecialUser();
                    e.post(mCtx);

                    // Even ticks only, so cadence and heart rate go out about once a second
                    // against two power events.
                    if ((fakeEventCount % 2) == 0) {
                        // add cadence and heart rate
                        final Random r = new Random();
                        new Parser.CadenceDataEvent() {
                            @Override
                            public double getData() {
                                // nextInt(20) gives 0..19, so cadence falls between 95 and 114.
                                return r.nextInt(20) + 10 + 85;
                            }
                        }.post(ctx);
                        new Parser.HeartRateDataEvent() {
                            @Override
                            public double getData() {
                                // Heart rate falls between 130 and 149.
                                return r.nextInt(20) + 10 + 120;
                            }
                        }.post(ctx);
                    }

                }
                fakeEventCount++;
            });
        }

        RxListener<Timed<FatigueMeasurement>> listener = new RxListener<Timed<FatigueMeasurement>>(ctx.fatigueData) {
            @Override
            public void onEvent(Timed<FatigueMeasurement> fatigueMeasurementTimed) {
                // Speed is emitted only when the virtual device is connected with SPD selected.
                if (speedFromPowerDevice == null || !speedFromPowerDevice.hasSelectedCapability(Sensor.SPD)) {
                    return;
                }

                // Multiplying by 3.6 turns metres per second into km/h for setKph.
                double speedKph = fatigueMeasurementTimed.value().session_tracker.realmGet$nspd() * 3.6;
                long wheelRevolutionClock = System.currentTimeMillis();
                AntParser.Speed.AntSpeedEvent evt = new AntParser.Speed.AntSpeedEvent(mShiftController.mDefaultParameters.mWorkoutParameters.wheelDiameter);
                evt.setKph(wheelRevolutionClock, speedKph);
                evt.post(mCtx);
            }
        };
        listeners.add(listener);
    }

    @Override
    public void startScan(MainService ctx) {
        // A connected device is re-announced as it is; otherwise a fresh one is built and stored
        // in mDevices under its identifier.
        SpeedFromPowerDevice d = speedFromPowerDevice;
        if (d == null) {
            d = new SpeedFromPowerDevice();
            d.device_type = "FAKE";
            d.device_key = "SPEED_FROM_POWER";
            List<Sensor> potentialCaps = new ArrayList<>();

            if (shouldShowFakePowerMeter()) {
                // POW is offered only when the fake power meter setting is on; SPD is always
                // offered.
                potentialCaps.add(Sensor.POW);
            }
            potentialCaps.add(Sensor.SPD);
            d.setPotentialCapabilities(potentialCaps);
            d.display_name = Strings.get(R.string.speedFromPower);
            d.updateRssi(0);
            mDevices.put(d.getDeviceIdentifier(), d);
        }
        devicesFound.onNext(d);
    }

    @Override
    public void stopScan() {
    }

    @Override
    public void close(MainService ctx) {
        super.close(ctx);

        speedFromPowerDevice = null;

        // Stops the workout and fatigue listeners.
        for (IListener l : listeners) {
            l.unregister();
        }
    }
}
