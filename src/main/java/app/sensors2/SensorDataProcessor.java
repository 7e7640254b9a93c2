/*
 * Decodes little-endian power frames made of two flag bytes and an unsigned 16-bit power, followed
 * by optional balance, torque, wheel and crank fields. Flag bits 0, 2, 4 and 5 signal those
 * fields, which are read in that order. Each frame publishes balance, torque-rate, speed and power
 * samples through the weak service reference and feeds crank timing to a rate estimator. A side
 * state read once from the session's StateMonitor, and the partner session's processor, shape how
 * power is reported. Power samples are buffered in history while power repeats and are flushed or
 * zeroed when that run ends.
 */
package app.sensors2;

import android.content.Context;

import com.velvono.xertebc.MainService;

import bundle.Ticks;
import n4.CadenceData;
import app.ui2.MultiCallback;

import j$.util.Objects;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;

public final class SensorDataProcessor extends BaseSensorDevice {
    /**
     * Fed the 32-bit and 16-bit values of the bit-4 field; its rate times scale gives the
     * published speed.
     */
    public RotationCalculator powerState;
    public ArrayList history;
    /**
     * Set each frame to whether the session has a partner; true doubles the reported power when a
     * state event is pending.
     */
    public Boolean hasSensor;
    public double scale;
    /**
     * A value of -1 makes the next frame look up the StateMonitor, and any other value stops those
     * lookups.
     */
    public int lastEvent;
    /**
     * eventPending sends torque and power out as per-side samples, and pendingLeft picks the side.
     * pendingLeft is set true for monitor states 5 and 7 and false for 6 and 8.
     */
    public boolean eventPending;
    public boolean pendingLeft;
    public CadenceData cadence;
    /**
     * Holds the previous frame's power, not a sequence number; a repeat of that value lets a power
     * sample be buffered.
     */
    public int lastSeq;
    /**
     * Last power after any zeroing; the partner session's processor reads it to split balance.
     */
    public int power;
    public MultiCallback estimator;
    public ParamBlock lastSample;
    /**
     * Time of the last crank update that was not valid, or of the last start or stop. Once more
     * than 3000 ms have passed since then, power is forced to zero.
     */
    public long lastEventTime;

    public SensorDataProcessor(MainService service) {
        super(service);
    }

    /**
     * Start and stop reset the same state, so buffered power samples are dropped without being
     * published.
     */
    @Override
    public final void onStart() {
        this.history.clear();
        this.lastSeq = 0;
        this.power = 0;
        this.lastEventTime = System.currentTimeMillis();
    }

    @Override
    public final void onStop() {
        this.history.clear();
        this.lastSeq = 0;
        this.power = 0;
        this.lastEventTime = System.currentTimeMillis();
    }

    @Override
    public final void onData(byte[] data) {
        long now = System.currentTimeMillis();
        // Milliseconds since lastEventTime as it stood before this frame, cast to int, for the
        // crank gap check.
        int elapsed = (int) (now - this.lastEventTime);
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        Arrays.toString(buf.array());

        // Read power flags, convert to BitSet
        byte[] flags = new byte[2];
        flags[0] = buf.get();
        flags[1] = buf.get();
        BitSet bits = BitSet.valueOf(flags);
        Objects.toString(bits);

        // Read instantaneous power
        int power = buf.getShort() & 0xFFFF;

        // Check if power equals the last one
        boolean sameSeq = (this.lastSeq == power);
        // sameSeq compares against the previous frame's power, so it is true when the
        // instantaneous power repeats.
        this.lastSeq = power;

        // Read power balance if present
        double leftPct = 50.0;
        // Balance defaults to 50/50 and singleSensor to 1 when bit 0 is clear. The raw byte counts
        // half-percent steps: raw 104 gives 52.0, which makes left 52 and right 48 when bit 1 is
        // set, and right 52 and left 48 otherwise.
        double rightPct = 50.0;
        int singleSensor = 1;
        if (bits.get(0)) {
            int raw = buf.get() & 0xFF;
            rightPct = raw * 0.5;
            if (bits.get(1)) {
                leftPct = rightPct;
                rightPct = 100.0 - leftPct;
            } else {
                leftPct = 100.0 - rightPct;
            }
            singleSensor = 0;
        }

        // Whole seconds, so the torque rate below has one-second time resolution.
        long nowSec = now / 1000L;
        // -1 marks that there is no torque rate; only bit 2 with a non-zero raw value produces a
        // rate of 0 or more.
        double crankRate = -1.0;

        // Parse crank torque frequency
        if (bits.get(2)) {
            int rawFreq = buf.getShort() & 0xFFFF;
            bits.get(3);

            if (rawFreq != 0) {
                // A raw value equal to the stored one means nothing changed since the last update,
                // so the rate is 0.
                if (this.lastSample.index == rawFreq) {
                    crankRate = 0.0;
                } else {
                    // accumulate turns the 16-bit raw value into a running BigInteger total. The
                    // rate is that total's growth per second divided by 32, with at least one
                    // second assumed. Example: 1000 rising to 1320 over 5 s gives 320 / 5 / 32 =
                    // 2.0, and within the same second the divisor is 1.
                    BigInteger diff = this.lastSample.source.accumulate(rawFreq);
                    double valDiff = diff.subtract(this.lastSample.number).doubleValue();
                    double timeDiff = (double) nowSec - this.lastSample.scale;
                    double safeTime = Math.max(1.0, timeDiff);

                    // Total, time and raw value are stored together so the next frame measures
                    // from this one.
                    this.lastSample.number = diff;
                    this.lastSample.scale = (double) nowSec;
                    this.lastSample.index = (short) rawFreq;
                    crankRate = valDiff / safeTime / 32.0;
                }
            }
        }

        WeakReference ref = serviceRef;

        // Determine if a session is active
        Boolean connected = this.session.partner != null;
        this.hasSensor = connected;
        boolean isZeroMode = false;

        // The StateMonitor is consulted only while lastEvent is -1. Once it reports any other
        // state, that state is kept and the pending flags stop changing here.
        if (this.lastEvent == -1) {
            StateMonitor tracker = (StateMonitor) this.session.findComponent(StateMonitor.class);
            if (tracker != null) {
                int evtType = tracker.state;
                this.lastEvent = evtType;
                if (evtType == -1) {
                    long checkTime = System.currentTimeMillis();
                    // While the monitor still reports -1, its listener is refreshed at most once
                    // per 5000 ms, with the monitor's lastCheck as the shared clock.
                    if (checkTime >= tracker.lastCheck + 5000L) {
                        tracker.lastCheck = checkTime;
                        Ticks listener = tracker.listener;
                        if (listener != null) {
                            listener.refresh();
                        }
                    }
                } else if (evtType != 5) {
                    if (evtType != 6) {
                        if (evtType == 7) {
                            this.pendingLeft = true;
                            this.eventPending = true;
                        } else if (evtType == 8) {
                            this.pendingLeft = false;
                            this.eventPending = true;
                        }
                    } else {
                        this.pendingLeft = false;
                        this.eventPending = true;
                    }
                } else {
                    this.pendingLeft = true;
                    this.eventPending = true;
                }
            }
        }

        // Handle torque data
        if (crankRate >= 0.0 && grantCapability(DataSource.TOR)) {
            // With a pending state, the rate goes out as a per-side sample chosen by pendingLeft;
            // otherwise it goes out as a SpeedSample stamped in whole seconds.
            if (this.eventPending) {
                BaseSample torqueRec = this.pendingLeft ? new ResistanceSample(crankRate) : new BlankDataPoint(crankRate);
                torqueRec.publishWeak(ref);
            } else {
                SpeedSample pedalRec = new SpeedSample();
                pedalRec.speed = crankRate;
                pedalRec.timestamp = nowSec;
                pedalRec.publishWeak(ref);
            }
        }

        boolean noActivity = false;

        // Process speed
        if (bits.get(4)) {
            // The 32-bit value is read before the 16-bit one, and the buffer must end past both
            // for the crank field to line up.
            long timeVal = buf.getInt() & 0xFFFFFFFFL;
            int revVal = buf.getShort() & 0xFFFF;
            RotationCalculator rpmCalc = this.powerState;
            rpmCalc.update(timeVal, revVal);

            if (requestCapability(DataSource.SPD)) {
                SpeedDataPoint spdRec = new SpeedDataPoint();
                spdRec.speed = rpmCalc.rate * this.scale;
                spdRec.publishWeak(ref);
            }
        }

        // Process crank cadence
        if (bits.get(5)) {
            // Any exception in the crank block is swallowed, including BufferUnderflowException on
            // a short frame, and the zero-mode check below still runs.
            try {
                int crankTime = buf.getShort() & 0xFFFF;
                int crankRev = buf.getShort() & 0xFFFF;
                CadenceData rpmCalc = this.cadence;
                rpmCalc.update(crankTime, crankRev);

                if (requestCapability(DataSource.CAD)) {
                    if (this.estimator == null) {
                        // Created on the first frame that carries crank data and is granted CAD,
                        // then reused for later frames.
                        this.estimator = new MultiCallback(29);
                    }
                    MultiCallback estimator = this.estimator;
                    long t1 = ((Ticks) rpmCalc.endTicks).value().longValue();
                    long t2 = ((Ticks) rpmCalc.startTicks).value().longValue();
                    estimator.estimateRate((Context) ref.get(), t1, t2);
                }

                // When the crank update is not valid, lastEventTime moves to now. If elapsed minus
                // countPrev exceeds 3000, noActivity is set, which zeroes buffered power below.
                if (!(Boolean) rpmCalc.valid) {
                    this.lastEventTime = now;
                    int gap = elapsed - ((BigInteger) rpmCalc.countPrev).intValue();
                    Objects.toString((BigInteger) rpmCalc.countNow);
                    Objects.toString((BigInteger) rpmCalc.countPrev);
                    if (gap > 3000) {
                        noActivity = true;
                    }
                }
            } catch (Exception ignored) {}
            // Computed only when bit 5 is set, so frames without crank data never force zero
            // power.
            isZeroMode = (now - this.lastEventTime) > 3000L;
        }

        if (isZeroMode) {
            power = 0;
        }
        // Stored after zeroing, so the partner's processor sees 0 while this one is in zero mode.
        this.power = power;

        // Publish power balance if present
        if (bits.get(0)) {
            // In zero mode the published balance falls back to 50/50 as well.
            if (isZeroMode) {
                rightPct = 50.0;
                leftPct = 50.0;
            }

            new PowerBalanceSample(leftPct, rightPct).publishWeak(ref);
        }

        recordValue(power);

        // Handle power data
        if (grantCapability(DataSource.POW)) {
            PowerSensor powRec;

            if (this.eventPending) {
                BaseSample powVal = this.pendingLeft ? new PowerSample(power) : new NullDataPoint(power);
                powVal.publishWeak(ref);
                powRec = new PowerSensor(this.getService());

                // With a partner session the reported power is doubled. If this frame had no
                // balance field, balance is derived from this power and the partner's last power.
                // Example: 120 here and 80 there give pct 60, published as 60/40 when pendingLeft
                // and 40/60 otherwise; a combined total of 0 publishes 0/0.
                if (Boolean.TRUE.equals(this.hasSensor)) {
                    powRec.power = power * 2;
                    if (singleSensor != 0) {
                        Workout w = this.session.partner;
                        if (w != null) {
                            SensorDataProcessor other = (SensorDataProcessor) w.findComponent(SensorDataProcessor.class);
                            if (other != null) {
                                int combined = other.power + power;
                                if (combined > 0) {
                                    double pct = (double) power * 100.0 / combined;
                                    if (this.pendingLeft) {
                                        new PowerBalanceSample(pct, 100.0 - pct).publishWeak(ref);
                                    } else {
                                        new PowerBalanceSample(100.0 - pct, pct).publishWeak(ref);
                                    }
                                } else {
                                    new PowerBalanceSample(0.0, 0.0).publishWeak(ref);
                                }
                            }
                        }
                    }
                } else {
                    powRec.power = power;
                }
            } else {
                powRec = new PowerSensor(this.getService());
                powRec.power = power;
            }

            ArrayList histList = this.history;
            // Repeated power is buffered unpublished while cadence.valid holds and zero mode is
            // off, so a flat run goes out only when it ends.
            if (sameSeq && (Boolean) cadence.valid && !isZeroMode) {
                histList.add(powRec);
            } else {
                histList.size();
                // On noActivity, the first and last buffered samples are published with power 0.
                // Otherwise, when countNow is 1, the first buffered sample is published carrying
                // the current power. Whatever remains is discarded by clear.
                if (noActivity) {
                    if (histList.size() > 0) {
                        PowerSensor last = (PowerSensor) histList.remove(0);
                        last.power = 0.0;
                        last.publishWeak(ref);
                    }
                    if (histList.size() > 0) {
                        PowerSensor last = (PowerSensor) histList.remove(histList.size() - 1);
                        last.power = 0.0;
                        last.publishWeak(ref);
                    }
                } else {
                    BigInteger countNow = (BigInteger) cadence.countNow;
                    if (countNow.intValue() == 1 && histList.size() > 0) {
                        PowerSensor first = (PowerSensor) histList.remove(0);
                        first.power = powRec.power;
                        first.publishWeak(ref);
                    }
                }
                histList.clear();
                powRec.publishWeak(ref);
                // The ride's SampleProcessor follows the service's dataSink, as for ANT+ power.
                MainService service = (MainService) ref.get();
                if (service != null) {
                    service.dataSink.b(powRec);
                }
            }
        }

        // Output separate power for L/R if balance was split
        if (singleSensor == 0) {
            // With a balance field, power is split by the percentages: power 200 at 52/48 gives
            // 104 left as a PowerSample and 96 right as a NullDataPoint, and both are 0 in zero
            // mode.
            new PowerSample(leftPct * (double) power / 100.0).publishWeak(ref);
            new NullDataPoint(rightPct * (double) power / 100.0).publishWeak(ref);
        }
    }
}
