/*
 * Defines the base class for per-device sensor parsers and the event types they publish. A Parser
 * keeps a weak reference to the service and the device it belongs to. It also keeps two lists that
 * cache whether each sensor capability belongs to this parser, and hasCapability and
 * hasCapabilityHighPriority fill them by asking the device. Each data event stamps itself with
 * wall-clock time when created. post() asks the application to record it and then calls
 * notifyListeners, which each subclass routes to its own listener class or, for power, to the
 * service's raw power stream. CalculatedSpeed and CadenceCalculator turn cumulative revolution
 * counts into RPM and publish cadence events.
 */
package com.velvono.xertebc.Receiver;

import android.content.Context;
import android.view.View;

import com.velvono.common.user.XertUser;
import com.velvono.common.util.Time;
import com.velvono.libxert.ICallback;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.MyApplication;
import com.velvono.xertebc.web_api_interface.RealmDataPoint;
import com.velvono.xertebc.web_api_interface.RealmDeveloperField;
import com.calvifen.observer.CadenceDataEventListener;
import com.calvifen.observer.DistanceDataEventListener;
import com.calvifen.observer.HeartRateDataEventListener;
import com.calvifen.observer.IObservable;
import com.calvifen.observer.LeftPowerBalanceDataEventListener;
import com.calvifen.observer.LeftPowerDataEventListener;
import com.calvifen.observer.LeftTorqueDataEventListener;
import com.calvifen.observer.ParserChangeEventListener;
import com.calvifen.observer.RightPowerBalanceDataEventListener;
import com.calvifen.observer.RightPowerDataEventListener;
import com.calvifen.observer.RightTorqueDataEventListener;
import com.calvifen.observer.SpeedDataEventListener;
import com.calvifen.observer.TargetPowerEventListener;
import com.calvifen.observer.TargetResistanceEventListener;
import com.calvifen.observer.TargetSlopeEventListener;
import com.calvifen.observer.TargetTorqueEventListener;
import com.calvifen.observer.TorqueDataEventListener;
import com.calvifen.observer.WorkoutPowerEventListener;

import io.realm.Realm;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Sensor readings callback
 */
public abstract class Parser {
    /**
     * Held weakly so a parser does not keep the service alive; getContext returns null once the
     * service has been collected.
     */
    public final WeakReference<MainService> mCtx;
    public Receiver.DeviceImpl d;
    /**
     * Capabilities this parser has claimed. The hasCapability methods check the list before
     * adding, so an entry appears at most once through them.
     */
    public List<Receiver.Sensor> capabilities = new ArrayList<>();
    /**
     * Negative cache: capabilities that are either not selected on the device or already handled
     * elsewhere, so later lookups return false without asking the device.
     */
    public List<Receiver.Sensor> unneededCapabilities = new ArrayList<>();
    public String deviceName;

    public Parser(MainService ctx) {
        mCtx = new WeakReference<>(ctx);
    }

    public MainService getContext() {
        return mCtx.get();
    }

    public String getName() {
        return deviceName;
    }

    public Receiver.DeviceImpl getDevice() {
        return d;
    }

    public void setDevice(Receiver.DeviceImpl d) {
        this.d = d;
    }

    public void setName(String name) {
        this.deviceName = name;
    }

    /**
     * Classifies a capability on its first lookup, then answers from the two lists. If it is not
     * selected, it goes to the negative cache and the method returns false. If it is selected but
     * the device reports a parser already has it, it also goes to the negative cache. Otherwise
     * this parser claims it. The recursive call then hits one of the two contains checks, so it
     * goes only one level deep. getDevice() must be non-null.
     */
    public boolean hasCapability(Receiver.Sensor capability) {
        // fast early abort
        if (unneededCapabilities.contains(capability))
            return false;

        // another fast short-circuit
        if (capabilities.contains(capability))
            return true;

        // capability not selected for the device
        if (!getDevice().hasSelectedCapability(capability))
            unneededCapabilities.add(capability);
        else {
            // if device already has this, then add it to "unneededCapabilities"
            // which prevent's future duplicate lookups
            if (getDevice().parserHasCapability(capability))
                unneededCapabilities.add(capability);
            else
                // we discovered the capability!
                capabilities.add(capability);
            // re-lookup now that the capability is classified
            return hasCapability(capability);
        }
        return false;
    }

    /**
     * Removes the capability only from the claimed list and does not add it to the negative cache,
     * so the next hasCapability call asks the device again.
     */
    public void removeCapability(Receiver.Sensor capability) {
        capabilities.remove(capability);
    }

    /**
     * Like hasCapability, but a selected capability is taken from whichever parser holds it rather
     * than refused. False is returned only when the device has not selected it, or when it is
     * already in the negative cache.
     */
    public boolean hasCapabilityHighPriority(Receiver.Sensor capability) {
        // fast early abort
        if (unneededCapabilities.contains(capability))
            return false;

        // another fast short-circuit
        if (capabilities.contains(capability))
            return true;

        // capability not selected for the device
        if (!getDevice().hasSelectedCapability(capability)) {
            unneededCapabilities.add(capability);
            return false;
        }

        // remove capability from receiver and
        // add capability to this parser
        getDevice().parsersRemoveCapability(capability);
        unneededCapabilities.remove(capability);
        capabilities.add(capability);
        return true;
    }

    public abstract void close();

    /**
     * Both stamps are taken at construction in milliseconds, from Calendar and from
     * System.currentTimeMillis; toRealm implementations choose which one they use.
     */
    public abstract static class ParsedDataEvent implements RealmDataPoint.IRealmDataPoint, IObservable {
        public final long tSystem;
        public long mTimestamp;
        public ParsedDataEvent() {
            this.mTimestamp = NormalizedTimestamp.getCalendarTime();
            this.tSystem = System.currentTimeMillis();
        }
        /**
         * notifyListeners is called after request returns, outside the callback, so listeners are
         * not tied to when or whether the application records the event.
         */
        public void post(final Context context) {
            MyApplication.request(context, new ICallback<MyApplication>() {
                @Override
                public void onResult(Exception e, MyApplication app) {
                    app.recordEvent(ParsedDataEvent.this);
                }
            });
            this.notifyListeners();
        }

        /**
         * Same as post(Context), but reads the context from a weak reference at call time.
         */
        public <T extends Context> void post(final WeakReference<T> context) {
            MyApplication.request(context.get(), new ICallback<MyApplication>() {
                @Override
                public void onResult(Exception e, MyApplication app) {
                    app.recordEvent(ParsedDataEvent.this);
                }
            });
            this.notifyListeners();
        }

        public long getTimestamp() {
            return mTimestamp;
        }

        public long getSystemTimestamp() {
            return this.tSystem;
        }

        /**
         * Renders only the numeric value, for example "92.0" for a cadence of 92.
         */
        public String toString() {
            return ""+this.getData();
        }

        public abstract double getData();

        /**
         * Default for types that are not stored; several subclasses below inherit or repeat this
         * null.
         */
        public RealmDataPoint toRealm() {
            return null;
        }
    }

    /**
     * Creating the object is what publishes it; the constructor flag is not kept on the event.
     */
    public static class ParserChangeEvent {
        public ParserChangeEvent(boolean shouldStopReceiverClass) {
            ParserChangeEventListener.post(this);
        }
    }

    public abstract static class SpeedDataEvent extends ParsedDataEvent {
        public final double kph_factor;
        public SpeedDataEvent(double kph_factor) {
            // Scales the argument by π/60 and by 3.6/1000. For an argument of 700 the factor is
            // about 0.13195, so getData() of 100 gives kph() of about 13.19.
            this.kph_factor = kph_factor * (Math.PI / 60) * 3.6 / 1000; // factor converting getData() to kph
        }
        public double kphFactor() {
            return this.kph_factor;
        }
        public double kph() {
            return this.getData() * this.kphFactor();
        }

        @Override
        public RealmDataPoint toRealm() {
            // Stored with the system timestamp, converted to km/h rather than the raw getData()
            // value.
            return new RealmDataPoint(this.getSystemTimestamp(), RealmDataPoint.Type.SPEED, this.kph());
        }

        @Override
        public void notifyListeners() {
            SpeedDataEventListener.post(this);
        }
    }

    /**
     * Overrides getTimestamp with its own field, which starts at 0. toRealm therefore uses
     * whatever the producer assigns, not the construction time.
     */
    public static class DistanceDataEvent extends ParsedDataEvent {
        public long timestamp = 0;
        public double totalDistanceInKm = 0;
        public double distanceMovedInMeters = 0;
        public DistanceDataEvent() {}
        public double distanceMovedInMeters() { return distanceMovedInMeters; }
        public double getData() { return totalDistanceInKm; }
        public long getTimestamp() { return timestamp; }

        @Override
        public RealmDataPoint toRealm() {
            // Diagnostic output only; the stored point is the same for every user.
            if (XertUser.instance().isSpecialUser()) {
                System.out.println("DISTREALM: dist="+getData()+",t="+new Date(Time.nowMillis()));
            }
            return new RealmDataPoint(this.getTimestamp(), RealmDataPoint.Type.DISTANCE, this.getData());
        }

        @Override
        public void notifyListeners() {
            DistanceDataEventListener.post(this);
        }
    }

    public abstract static class HeartRateDataEvent extends ParsedDataEvent {
        @Override
        public RealmDataPoint toRealm() {
            return new RealmDataPoint(this.getSystemTimestamp(), RealmDataPoint.Type.HEARTRATE, this.getData());
        }

        @Override
        public void notifyListeners() {
            HeartRateDataEventListener.post(this);
        }
    }

    public abstract static class CadenceDataEvent extends ParsedDataEvent {
        @Override
        public RealmDataPoint toRealm() {
            return new RealmDataPoint(this.getSystemTimestamp(), RealmDataPoint.Type.CADENCE, this.getData());
        }

        @Override
        public void notifyListeners() {
            CadenceDataEventListener.post(this);
        }
    }

    /**
     * Stores a float under a caller-supplied developer field definition. notifyListeners is empty,
     * so post() only records it.
     */
    public static class DeveloperFieldFloat32DataEvent extends ParsedDataEvent
    {
        public final RealmDeveloperField.Definition def;
        public final float val;
        public DeveloperFieldFloat32DataEvent(RealmDeveloperField.Definition def, float val)
        {
            this.def = def;
            this.val = val;
        }
        @Override
        public RealmDataPoint toRealm() {
            return new RealmDataPoint(
                this.getSystemTimestamp(),
                this.def,
                this.val
            );
        }
        public double getData() {
            return this.val;
        }

        public String definitionName() {
            return def.name();
        }

        @Override
        public void notifyListeners() { }
    }

    public abstract static class PowerDataEvent extends ParsedDataEvent {
        /**
         * Weak so a queued event does not hold the application; notifyListeners drops the event
         * once it is gone.
         */
        public final WeakReference<com.velvono.xertebc.XertApp> app;

        public enum PowerSource {
            /**
             * The constructor discards its int, so a source is identified only by its enum
             * constant.
             */
            Left(2), Right(1), Both(3), Wheel(0);

            PowerSource(int value) {}
        }

        /**
         * src is accepted but not stored.
         */
        public PowerDataEvent(Context context, PowerSource src) {
            this.app = com.velvono.xertebc.XertApp.appRef(context);
        }

        /**
         * Goes to the running service's rawPowerDataInput (the ride's power stream) rather than a
         * listener class. The event is dropped when the application or its service is gone.
         */
        @Override
        public void notifyListeners() {
            com.velvono.xertebc.XertApp app = this.app.get();
            MainService service = app != null ? app.getServiceRef() : null;
            if (service != null) {
                service.rawPowerDataInput.onNext(this);
            }
        }

        @Override
        public RealmDataPoint toRealm() {
            return new RealmDataPoint(this.getSystemTimestamp(), RealmDataPoint.Type.POWER, this.getData());
        }
    }

    /**
     * Published to listeners but never stored, since toRealm returns null.
     */
    public static class LeftPowerDataEvent extends ParsedDataEvent {
        public final double power;
        public LeftPowerDataEvent(double power) { this.power = power; }

        @Override
        public void notifyListeners() {
            LeftPowerDataEventListener.post(this);
        }

        public double getData() { return power; }

        @Override
        public RealmDataPoint toRealm() {
            return null;
        }
    }

    public static class RightPowerDataEvent extends ParsedDataEvent {
        public final double power;
        public RightPowerDataEvent(double power) { this.power = power; }

        @Override
        public void notifyListeners() {
            RightPowerDataEventListener.post(this);
        }

        public double getData() { return power; }

        @Override
        public RealmDataPoint toRealm() {
            return null;
        }
    }

    /**
     * Does not override toRealm, so it inherits the null from ParsedDataEvent and is only
     * published.
     */
    public static class LeftPowerBalanceDataEvent extends ParsedDataEvent {
        public double balance;
        public LeftPowerBalanceDataEvent(double balance) { this.balance = balance; }

        @Override
        public void notifyListeners() {
            LeftPowerBalanceDataEventListener.post(this);
        }

        public double getData() { return balance; }
    }

    public static class RightPowerBalanceDataEvent extends ParsedDataEvent {
        public double balance;
        public RightPowerBalanceDataEvent(double balance) { this.balance = balance; }

        @Override
        public void notifyListeners() {
            RightPowerBalanceDataEventListener.post(this);
        }

        public double getData() { return balance; }
    }

    /**
     * Torque Data
     */
    public static class LeftTorqueDataEvent extends ParsedDataEvent {
        public final double torque;
        public LeftTorqueDataEvent(double torque) {
            this.torque = torque;
        }

        @Override
        public void notifyListeners() {
            LeftTorqueDataEventListener.post(this);
        }

        public double getData() { return torque; }

        @Override
        public RealmDataPoint toRealm() {
            return null;
        }
    }
    public static class RightTorqueDataEvent extends ParsedDataEvent {
        public final double torque;
        public RightTorqueDataEvent(double torque) {
            this.torque = torque;
        }

        @Override
        public void notifyListeners() {
            RightTorqueDataEventListener.post(this);
        }

        public double getData() { return torque; }

        @Override
        public RealmDataPoint toRealm() {
            return null;
        }
    }
    /**
     * The power source argument is ignored; subclasses supply getData() and toRealm.
     */
    public abstract static class TorqueDataEvent extends ParsedDataEvent {
        public TorqueDataEvent(@SuppressWarnings("unused") PowerDataEvent.PowerSource src) {}

        @Override
        public void notifyListeners() {
            TorqueDataEventListener.post(this);
        }
    }

    /**
     * Target Torque/Slope/Resistance Events
     */
    public static class TargetTorqueEvent implements IObservable {
        public double torque;
        public TargetTorqueEvent() {}

        @Override
        public void notifyListeners() {
            TargetTorqueEventListener.post(this);
        }
    }
    /**
     * Inherits the null toRealm, so target resistance is published but not stored.
     */
    public static class TargetResistanceEvent extends ParsedDataEvent implements IObservable {
        public double resistance;
        public TargetResistanceEvent(double resistance) {
            this.resistance = resistance;
        }

        @Override
        public void notifyListeners() {
            TargetResistanceEventListener.post(this);
        }

        public double getData() { return resistance; }
    }
    public static class TargetSlopeEvent extends ParsedDataEvent implements IObservable {
        public double slope;
        public TargetSlopeEvent(double slope) {
            this.slope = slope;
        }

        @Override
        public void notifyListeners() {
            TargetSlopeEventListener.post(this);
        }

        public double getData() { return slope; }
    }

    /**
     * Target Power Event, recorded as a developer field
     */
    public static class TargetPowerEvent extends ParsedDataEvent {
        public static RealmDeveloperField.Definition def = RealmDeveloperField.Definition.TARGET_POWER;
        public double power;
        public TargetPowerEvent(double watts) {
            // Negative targets are clamped, so -20 W becomes 0 W.
            this.power = Math.max(0, watts);
        }

        /**
         * Registers the target-power developer field definition in the default Realm, in its own
         * transaction, and closes the instance afterwards. It uses insertOrUpdate rather than a
         * plain insert.
         */
        public static void enable()
        {
            RealmDeveloperField rdf = new RealmDeveloperField(def);
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.insertOrUpdate(rdf);
            realm.commitTransaction();
            realm.close();
        }

        @Override
        public void notifyListeners() {
            TargetPowerEventListener.post(this);
        }

        public double getData() {
            return power;
        }

        @Override
        public RealmDataPoint toRealm() {
            // Stored through the developer-field path, so the value is narrowed to float
            // precision.
            return new DeveloperFieldFloat32DataEvent(def, (float) power).toRealm();
        }
    }

    /**
     * getData() returns p; progress and mpa travel with the event to listeners, and toRealm is
     * inherited as null.
     */
    public static class WorkoutPowerEvent extends ParsedDataEvent {
        public int progress;
        public double p;
        public double mpa;
        public WorkoutPowerEvent(int progress, double p, double mpa) {
            this.progress = progress;
            this.p = p;
            this.mpa = mpa;
        }

        public double getData() { return this.p; }
        public double getMpa() { return this.mpa; }
        public int getProgress() { return this.progress; }

        @Override
        public void notifyListeners() {
            WorkoutPowerEventListener.post(this);
        }
    }

    public interface Calibratable {
        void show_calibration_menu(View view);
    }

    /**
     * Broadcast to parsers; reply calls found only for the parser whose device matches d.
     */
    public static abstract class CalibrationEvent {
        public Receiver.Device d;
        public CalibrationEvent(Receiver.Device d) {
            this.d = d;
        }

        @SuppressWarnings("unchecked")
        public <T extends Parser & Calibratable> void reply(T parser) {
            if (parser.getDevice().sameDevice(d))
                found(parser);
        }

        public abstract void found(Calibratable parser);
    }

    /**
     * Keeps the previous timestamp and revolution count between calls. The first push only primes
     * this state and returns -1.
     */
    public static class CalculatedSpeed {
        public BigDecimal timePrev = null;
        public long revPrev = -1;
        public int dupeCount = 0;
        public int MAX_DUPE;

        public CalculatedSpeed(int MAX_DUPE) {
            this.MAX_DUPE = MAX_DUPE;
        }

        /**
         *
         * @param timestamp time in seconds
         * @param rotations cumulative revolution count
         * @return revolutions-per-minute (RPM), -1 if no new value
         */
        public double push(BigDecimal timestamp, long rotations) {
            double cadence = -1;
            if (timePrev != null) {
                // A reading counts as new only when both the time and the count have changed. If
                // either repeats, it is counted as a duplicate and no cadence is produced.
                if (!timestamp.equals(timePrev) && rotations != revPrev) {
                    dupeCount = 0;
                    // cadence = 60 * (rotations - revPrev) / (timestamp - timePrev)
                    BigDecimal v60 = BigDecimal.valueOf(60);
                    // Numerator and denominator use BigDecimal arithmetic; the rounding mode is
                    // applied in the divide call.
                    BigDecimal vNumerator = v60.multiply(BigDecimal.valueOf(rotations - revPrev));
                    BigDecimal vDenominator = timestamp.subtract(timePrev);
                    final int roundingMode = BigDecimal.ROUND_HALF_EVEN;
                    // This divide overload keeps the numerator's scale, which is 0, so the result
                    // is a whole RPM. For example, 3 revolutions over 2.2 s gives 180/2.2 ≈ 81.8,
                    // rounded to 82.
                    BigDecimal cadenceV = vNumerator.divide(vDenominator, roundingMode);
                    cadence = cadenceV.doubleValue();
                }
                else {
                    // same value, likely stationary
                    dupeCount++;
                }
            }

            // The state is updated even for duplicates, so the next delta is measured from the
            // latest reading.
            revPrev = rotations;
            timePrev = timestamp.add(BigDecimal.ZERO); // quick copy

            // With MAX_DUPE 3, the fourth consecutive duplicate returns 0. Clamping the counter
            // keeps each further duplicate at MAX_DUPE+1 and returning 0, until a changed reading
            // resets it.
            if (dupeCount > MAX_DUPE) {
                dupeCount = MAX_DUPE;
                cadence = 0;
            }

            return cadence;
        }
    }

    public static class CadenceCalculator {
        public CalculatedSpeed calculatedSpeed;

        public CadenceCalculator(int MAX_DUPE) {
            this.calculatedSpeed = new CalculatedSpeed(MAX_DUPE);
        }

        /**
         * Converts milliseconds to seconds before pushing. Nothing is posted when push returns -1,
         * but a 0 cadence is posted.
         */
        public void getCadence(final Context context, final long timeMs, final long revolutions) {
            double cad = calculatedSpeed.push(
                    BigDecimal.valueOf((double) timeMs / 1000),
                    revolutions
            );
            if (cad != -1) {
                if (cad != 0) {
                    // duplicate limit scales with the revolution period
                    long window = (long)(1500. / (cad / 60.));
                    long wiggleRoom = 250;
                    calculatedSpeed.MAX_DUPE = (int) (window / wiggleRoom);
                } else // zero, likely just stopped
                    calculatedSpeed.MAX_DUPE = 3;

                AntParser.Cad.AntCadenceEvent dataEvent = new AntParser.Cad.AntCadenceEvent();
                dataEvent.setCadence(timeMs, cad);
                dataEvent.post(context);
            }
        }
    }

    /**
     * Maps a sensor's own clock onto wall-clock milliseconds. t0 is the sensor reading at creation
     * and T0 is the Calendar time at that moment.
     */
    public static class NormalizedTimestamp {
        public long t0;
        public long T0;
        public NormalizedTimestamp(long t0) {
            this.t0 = t0;
            this.T0 = getCalendarTime();
        }

        static public long getCalendarTime() { return Calendar.getInstance().getTimeInMillis(); }
        /**
         * Adds the offset unchanged, so the input must use milliseconds like T0. With t0=5000 and
         * T0=1000000, normalize(7500) returns 1002500.
         */
        public long normalize(Number timestamp) { return timestamp.longValue() - this.t0 + this.T0; }
    }
}
