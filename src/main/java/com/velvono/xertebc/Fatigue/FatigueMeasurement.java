/*
 * Tracks an athlete's fatigue, work and carbohydrate use while an activity runs, and feeds the
 * results to many on-screen measurements. Filtered power events go into PowerAvgBuffer instances,
 * which turn raw samples into per-second means. Each per-second mean advances a RealmWexp record
 * stored in a per-activity Realm file and is added to the work, strain and XSS totals. After each
 * commit the record is copied into wexpCopy and the registered measurements are refreshed, while a
 * repeating one-second timer posts this object to the service's observer. The constructor builds
 * and registers the measurements, init opens the Realm and subscribes the listeners, and close
 * undoes the subscriptions and timers. A second five-slot buffer compares averaged power with MPA
 * to raise a breakthrough notification, and it re-arms only after a cooldown.
 */
package com.velvono.xertebc.Fatigue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvono.common.store.XertRealm;
import com.velvono.common.system.OneSecondTimer;
import com.velvono.common.user.XertUser;
import com.velvono.common.util.Time;
import com.velvono.common.workout.WorkoutContainer;
import com.velvono.common.workout.WorkoutMeasurement;
import com.velvono.libxert.ICallback;
import com.velvono.libxert.ProximityMeasurement;
import com.velvono.libxert.XertMath;
import com.velvono.xertebc.Events.NewPbEvent;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Model.DistanceTracker;
import com.velvono.xertebc.Model.RealmActivity;
import com.velvono.xertebc.Model.RealmFatigueTracker;
import com.velvono.xertebc.Model.RealmMaximalEffortData;
import com.velvono.xertebc.Model.RealmValue;
import com.velvono.xertebc.Model.RealmWexp;
import com.velvono.xertebc.Model.ValueTracker;
import com.velvono.xertebc.MyApplication;
import com.velvono.xertebc.ParameterEntry;
import com.velvono.xertebc.ParameterPickerStandalone;
import com.velvono.xertebc.ParameterType;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.Receiver.Parser;
import com.velvono.xertebc.Receiver.RxListener;
import com.velvono.xertebc.ShiftController;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.XertTimer;
import com.velvono.xertebc.XertActivityManager;
import com.velvono.xertebc.measurements.energy.TotalCaloriesMeasurement;
import com.velvono.xertebc.measurements.ride.DifficultyScoreMeasurement;
import com.velvono.xertebc.measurements.ride.PowerMeasurement;
import com.velvono.xertebc.measurements.xert.TTEMeasurement;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.web_api_interface.FitActivityHelper;
import com.velvono.xertebc.web_api_interface.RealmDeveloperField;
import com.google.android.material.snackbar.Snackbar;
import com.revinate.guava.util.concurrent.RateLimiter;
import com.calvifen.observer.CadenceDataEventListener;
import com.calvifen.observer.FoodIngestionEventListener;
import com.calvifen.observer.HeartRateDataEventListener;
import com.calvifen.observer.IListener;
import com.calvifen.observer.NewPbEventListener;
import com.calvifen.observer.OptimalCadenceEventListener;
import com.calvifen.observer.SpeedDataEventListener;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Timed;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class FatigueMeasurement
{
    public static final String TAG = "FatigueMeasurement";

    // the number of seconds to wait before we let the user
    // know that they have beat their PB again
    public static long MinTimeBetweenBreakthroughNotifications = 60L * 5L;  // 5 minutes

    /**
     * Display measurements created and registered by registerMeasurementsWithService, which the
     * constructor calls, so they are non-null once construction finishes; the per-second update in
     * power_buf and the init method write their values.
     */
    public Measurement tpMeasurement;
    public Measurement carbsRemainingMeasurement;
    public XssMeasurement xssMeasurement;
    public PowerMeasurement powerMeasurement;
    public PowerMeasurement.WattsPerKg wattsPerKgMeasurement;
    public DifficultyScoreMeasurement difficultyScoreMeasurement;

    public ValueMeasurement wexpMeasurement;
    public ValueMeasurement mpaMeasurement;
    public ValueMeasurement timeToDepletionMeasurement;
    public ValueMeasurement strainMeasurement;
    public ValueMeasurement strainRateMeasurement;
    public ValueMeasurement xepMeasurement;
    public ValueMeasurement xssRateMeasurement;
    public ValueMeasurement energyMeasurement, calorieMeasurement;
    public ValueMeasurement liwMeasurement;
    public ValueMeasurement piwMeasurement;
    public ValueMeasurement hiwMeasurement;
    public ValueMeasurement fatMeasurement;    // kJ
    public ValueMeasurement choMeasurement;    // kJ
    public ValueMeasurement fatMeasurementG;   // gram
    public ValueMeasurement choMeasurementG;   // gram
    public ValueMeasurement fatRateMeasurement;
    public ValueMeasurement choRateMeasurement;
    public Measurement tteMeasurement;
    public Measurement ttrMeasurement;
    public Measurement mmpMeasurement;

    public TrainingMixMeasurement trainingMixMeasurement;

    /**
     * Receives every power sample together with the latest cadence, answers optimal-cadence
     * queries, and is saved both in init and in close.
     */
    public RealmCadenceOptimizer cadence_optimizer = RealmCadenceOptimizer.get_default();

    /**
     * Null until init opens an activity and null again after close; most handlers here test it and
     * return early when it is null, and isInitializedWithValidActivity reports exactly this test.
     */
    public RealmConfiguration realm_config;

    /**
     * Loaded from the activity Realm in init; each one-second average is pushed into both
     * trackers, which are then written back with insertOrUpdate. resetLap replaces lap_tracker
     * with a fresh object built from default parameters.
     */
    public RealmFatigueTracker session_tracker;
    public RealmFatigueTracker lap_tracker;

    /**
     * Cache for getMmp; the Realm or defaults are consulted only while at least one of the four
     * values is zero.
     */
    public double mmpPP = 0.0;
    public double mmpTP = 0.0;
    public double mmpHIE = 0.0;
    public double mmpWEXP = 0.0;

    /**
     * Each tracker holds the latest sensor value set by its event listener; power_buf pushes all
     * of them into the Realm once per averaged second.
     */
    public final ValueTracker cadenceTracker = new ValueTracker("Cad");
    public final ValueTracker speedTracker = new ValueTracker("Speed");
    public final ValueTracker heartTracker = new ValueTracker("Heart");
    public final ValueTracker powerTracker = new ValueTracker("Power");
    /**
     * Fed with MPA minus the averaged power each second, so a negative stored minimum means power
     * once exceeded MPA; athleteHasNewPB reads that minimum.
     */
    public final ValueTracker bestEffortTracker = new ValueTracker("Effort");

    /**
     * Breakthrough state used by power_buf_breakthrough: the flag blocks repeat notifications, and
     * the time in seconds starts the cooldown; close resets both.
     */
    public boolean showedBreakthroughNotification = false;
    public long lastBreakthroughTime = 0L;

    /**
     * Weak so this object does not keep the service alive; it supplies the context for measurement
     * updates and the target for posted developer-field and distance events, and get() may return
     * null.
     */
    public WeakReference<MainService> ctxRef = new WeakReference<>(null);

    /**
     * Subscriptions added by init and listenForSpeedEvents; close unregisters them and swaps in an
     * empty list, but only while realm_config is non-null.
     */
    public List<IListener> mListeners = new ArrayList<>();

    /**
     * The service's fatigueData observer; postEvent hands it this object wrapped with a timestamp
     * on the main thread.
     */
    public Observer<Timed<FatigueMeasurement>> eventObserver;
    public XertTimer postTimer;

    /**
     * Detached copy of the persisted RealmWexp, refreshed after every transaction that changes it,
     * so getters and displays read it without opening the Realm. wexpCopyForWorkout is a second
     * copy made in init and advanced alongside with a workout-scaled threshold; it stays null
     * before init.
     */
    public RealmWexp wexpCopy;
    public RealmWexp wexpCopyForWorkout;
    public WorkoutContainer mWorkoutContainer;

    /**
     * Most recent filtered power sample, stored before averaging.
     */
    public double lastPower;

    /**
     * Order matters here: the shift controller must be stored before wexpCopy is seeded from its
     * parameters, and the workout container must exist before the measurements are registered,
     * because PowerMeasurement is built around it.
     */
    public FatigueMeasurement(MainService service, ShiftController mShiftController)
    {
        RateLimiter.create(1.0);
        eventObserver = service.fatigueData;
        this.mShiftController = mShiftController;
        ctxRef = new WeakReference<>(service);

        // Seeds wexpCopy with an unpersisted record built from the default athlete parameters, so
        // getTp, getHie and the threshold display work before init; resetStrain passes the same
        // six arguments in the same order, including the 3600 divisor, and the two must stay in
        // step.
        RealmWexp wexp = new RealmWexp();
        wexp.init(this.mShiftController.mDefaultParameters.mAthleteParameters.Pmax.doubleValue(),
                this.mShiftController.mDefaultParameters.mAthleteParameters.CriticalPower.doubleValue(),
                this.mShiftController.mDefaultParameters.mAthleteParameters.wPrime.doubleValue(),
                this.mShiftController.mDefaultParameters.mAthleteParameters.carbCapacity.doubleValue(),
                this.mShiftController.mDefaultParameters.mAthleteParameters.carbIngestion.doubleValue() / 3600.0,
                this.mShiftController.mDefaultParameters.mWorkoutParameters.adjustForCHO.booleanValue());
        wexpCopy = wexp;

        mWorkoutContainer = new WorkoutContainer(service, this.mShiftController);
        registerMeasurementsWithService(service);

        // Five-slot moving average of per-second power means; onAvg runs once for each elapsed
        // whole second, so a short spike must raise the five-second mean above MPA before it
        // counts.
        power_buf_breakthrough = new PowerAvgBuffer(5) {

            @Override
            public void onAvg(long _millis, double _dt, double _p_avg) {

                // No activity is open, so there is no record to compare against.
                if (realm_config == null) {
                    return;
                }

                Realm realm = Realm.getInstance(realm_config);

                realm.beginTransaction();
                RealmWexp wexp = RealmWexp.get(FatigueMeasurement.this.mShiftController, realm);
                realm.commitTransaction();

                // Example: with MPA at 600 and a five-second mean of 650, effort is -50, a
                // breakthrough; a mean of 550 gives +50 and none.
                double effort = wexp.realmGet$mpa() - _p_avg;
                double hie = wexp.realmGet$hie();

                boolean breakthrough = effort < 0.0d;

                // Only the first breakthrough after re-arming notifies and posts NewPbEvent; later
                // seconds above MPA are silent while the flag is set.
                if(breakthrough && !showedBreakthroughNotification) {
                    showedBreakthroughNotification = true;
                    lastBreakthroughTime = Time.nowSeconds();
                    service.postBreakthroughNotification(wexp.realmGet$mpa(),_p_avg);
                    NewPbEventListener.post(new NewPbEvent());
                }

                // Re-arming needs all three: power back below MPA, wexp below hie, and the
                // cooldown elapsed. Example: a breakthrough at 1000 s leaves the flag set at 1200
                // s (200 < 300) and clears it at 1300 s (300 >= 300).
                if (!breakthrough && wexp.realmGet$wexp() < hie) {

                    // duration since the last breakthrough
                    long duration = Time.nowSeconds() - lastBreakthroughTime;

                    if(showedBreakthroughNotification && duration >= MinTimeBetweenBreakthroughNotifications){
                        showedBreakthroughNotification = false;
                    }
                }

                // The managed record is read before close, since a managed Realm object cannot be
                // read once its Realm is closed.
                realm.close();
            }
        };
    }

    /**
     * Returns the displayed Wexp, which init sets to 0 and each per-second update in power_buf
     * overwrites.
     */
    public double getWexp()
    {
        return this.wexpMeasurement.val;
    }

    /**
     * Reads the workout-scaled copy, which lags the main record only in its threshold; returns 0
     * before init creates it.
     */
    public double getWexpForWorkout()
    {
        if(wexpCopyForWorkout != null)
            return wexpCopyForWorkout.realmGet$wexp();
        return 0.0;
    }

    /**
     * Returns the delayed Wexp that power_buf stores after passing the live value through
     * wexp_queue; the displayed Wexp is the fallback when no copy exists.
     */
    public double getWexpDelayed()
    {
        if(wexpCopy == null)
            return getWexp();

        return wexpCopy.realmGet$wexp_delayed();
    }

    /**
     * Resolves the model inputs in three stages: the cached four, then the activity's RealmWexp,
     * then defaults with Wexp at 0. The fallback stores mmpWEXP as 0, so the cache test fails on
     * the next call and the Realm path is tried again; the same holds when the stored record's
     * Wexp is 0.
     */
    public double getMmp(double dt)
    {
        if(mmpPP != 0.0 && mmpTP != 0.0 && mmpHIE != 0.0 && mmpWEXP != 0.0)
            return XertMath.MeanMaximalPower(dt,mmpPP,mmpTP,mmpWEXP,mmpHIE);

        if(realm_config != null) {
            ShiftController shiftController = this.mShiftController;
            Realm realm = Realm.getInstance(realm_config);
            // Unlike the other lookups in this class, this one runs outside a write transaction.
            RealmWexp wexp = RealmWexp.get(shiftController, realm);
            if (wexp != null) {
                mmpPP = wexp.realmGet$pp();
                mmpTP = wexp.realmGet$tp();
                mmpHIE = wexp.realmGet$hie();
                mmpWEXP = wexp.realmGet$wexp();
                // The Realm is closed on both branches before returning, and the values were
                // copied into fields first, so nothing managed is read afterwards.
                realm.close();
                return XertMath.MeanMaximalPower(dt, mmpPP, mmpTP, mmpWEXP, mmpHIE);
            }
            realm.close();
        }

        mmpPP = mShiftController.getPmax0();
        mmpTP = mShiftController.mDefaultParameters.mAthleteParameters.CriticalPower.doubleValue();
        mmpHIE = mShiftController.mDefaultParameters.mAthleteParameters.wPrime.doubleValue();
        mmpWEXP = 0.0;

        return XertMath.MeanMaximalPower(dt,mmpPP,mmpTP,mmpWEXP,mmpHIE);
    }

    public double getMpa()
    {
        return this.mpaMeasurement.val;
    }

    public ShiftController getShiftController()
    {
        return mShiftController;
    }

    /**
     * Both getters read wexpCopy, so they reflect the last committed per-second update, or the
     * constructor's defaults before init.
     */
    public double getTp()
    {
        return wexpCopy.realmGet$tp();
    }

    public double getHie()
    {
        return wexpCopy.realmGet$hie();
    }

    /**
     * Reinitializes the fatigue record from the current default parameters: in the activity Realm
     * when one is open, otherwise in the detached copy. It then zeroes strain, XSS, xEP, last
     * speed and distance; the other displays refresh on the next per-second update. Parameters
     * come from ctx's shift controller, while the record lookup uses this object's controller.
     */
    public void resetStrain(MainService ctx)
    {
        ShiftController shiftController = ctx.getShiftController();

        if(realm_config != null) {
            Realm realm = Realm.getInstance(realm_config);
            realm.beginTransaction();
            RealmWexp wexp = RealmWexp.get(this.mShiftController, realm);
            wexp.init(shiftController.mDefaultParameters.mAthleteParameters.Pmax.doubleValue(),
                    shiftController.mDefaultParameters.mAthleteParameters.CriticalPower.doubleValue(),
                    shiftController.mDefaultParameters.mAthleteParameters.wPrime.doubleValue(),
                    shiftController.mDefaultParameters.mAthleteParameters.carbCapacity.doubleValue(),
                    shiftController.mDefaultParameters.mAthleteParameters.carbIngestion.doubleValue() / 3600.0,
                    shiftController.mDefaultParameters.mWorkoutParameters.adjustForCHO.booleanValue());

            realm.commitTransaction();
            // The copy is taken after commit so readers of wexpCopy see the reset values right
            // away.
            wexpCopy = realm.copyFromRealm(wexp);

            realm.close();
        } else {
            wexpCopy.init(shiftController.mDefaultParameters.mAthleteParameters.Pmax.doubleValue(),
                    shiftController.mDefaultParameters.mAthleteParameters.CriticalPower.doubleValue(),
                    shiftController.mDefaultParameters.mAthleteParameters.wPrime.doubleValue(),
                    shiftController.mDefaultParameters.mAthleteParameters.carbCapacity.doubleValue(),
                    shiftController.mDefaultParameters.mAthleteParameters.carbIngestion.doubleValue()/3600.0,
                    shiftController.mDefaultParameters.mWorkoutParameters.adjustForCHO.booleanValue());
        }

        strainMeasurement.setVal(ctx,0.0);
        xssMeasurement.notifyMeasurementChanged(0.0,0.0,0.0,0.0);
        xepMeasurement.setVal(ctx, 0.0);

        lastSpeed = 0.0;
        DistanceTracker.instance().update(0.0);
    }

    /**
     * Returns false before init. Otherwise a negative stored minimum in bestEffortTracker means
     * averaged power once exceeded MPA in this activity.
     */
    public boolean athleteHasNewPB()
    {
        if(realm_config == null)
            return false;

        Realm realm = Realm.getInstance(this.realm_config);

        realm.beginTransaction();

        boolean new_best_effort = bestEffortTracker.get(realm).getMin() < 0;

        realm.commitTransaction();

        realm.close();

        return new_best_effort;
    }

    /**
     * Source of every athlete and workout parameter read here; final and set once in the
     * constructor.
     */
    public final ShiftController mShiftController;

    /**
     * Creates each measurement, keeps it in its field for the per-second update to write, and
     * registers it with the service under a string key. Called once from the constructor; calling
     * it again would replace every field with new objects.
     */
    public final void registerMeasurementsWithService(MainService ctx)
    {
        powerMeasurement = new PowerMeasurement(mWorkoutContainer,mShiftController);
        wattsPerKgMeasurement = new PowerMeasurement.WattsPerKg(powerMeasurement);

        ctx.registerMeasurement("Power", powerMeasurement);
        difficultyScoreMeasurement = new DifficultyScoreMeasurement(this);
        ctx.registerMeasurement(DifficultyScoreMeasurement.ID, difficultyScoreMeasurement);
        ctx.registerMeasurement(PowerMeasurement.Average.ID, new PowerMeasurement.Average(powerMeasurement));
        ctx.registerMeasurement(PowerMeasurement.Max.ID, new PowerMeasurement.Max(powerMeasurement));
        ctx.registerMeasurement(PowerMeasurement.WattsPerKg.ID, wattsPerKgMeasurement);

        // Wexp, MPA, work and rate displays all round val to a whole number through the shared
        // integerFormat.
        ctx.registerMeasurement("Wexp", wexpMeasurement = new ValueMeasurement() {
            @Override
            public String getDisplayData() {
                return integerFormat.format(val);
            }

            @Override
            public String getTitle() {
                return "Wexp";
            }
        });

        // As a DevFieldMeasurement, every setVal on MPA also posts a developer-field event with
        // the value as a float.
        ctx.registerMeasurement("MPA", mpaMeasurement = new DevFieldMeasurement(RealmDeveloperField.Definition.MPA) {
            @Override
            public String getDisplayData() {
                return integerFormat.format(val);
            }

            @Override
            public String getTitle() {
                return "MPA";
            }

            @Override
            public String getUnit() {
                return "W";
            }

            @Override
            public boolean isPublic() {
                return true;
            }
        });

        ctx.registerMeasurement("totalWork", energyMeasurement = new ValueMeasurement() {
            @Override
            public String getDisplayData() {
                return integerFormat.format(val);
            }

            @Override
            public String getTitle() {
                return "Total Work";
            }

            @Override
            public String getUnit() {
                return "kJ";
            }

            @Override
            public boolean isPublic() {
                return true;
            }
        });

        // Set each second to total work in kJ times 1.1.
        ctx.registerMeasurement("totalCalories", calorieMeasurement = new TotalCaloriesMeasurement());

        ctx.registerMeasurement("liw", liwMeasurement = new ValueMeasurement() {
            @Override
            public String getDisplayData() {
                return integerFormat.format(val);
            }

            @Override
            public String getTitle() {
                return "Low Work";
            }

            @Override
            public String getUnit() {
                return "kJ";
            }

            @Override
            public boolean isPublic() {
                return true;
            }
        });

        ctx.registerMeasurement("hiw", hiwMeasurement = new ValueMeasurement() {
            @Override
            public String getDisplayData() {
                return integerFormat.format(val);
            }

            @Override
            public String getTitle() {
                return "High Work";
            }

            @Override
            public String getUnit() {
                return "kJ";
            }

            @Override
            public boolean isPublic() {
                return true;
            }
        });

        ctx.registerMeasurement("piw", piwMeasurement = new ValueMeasurement() {
            @Override
            public String getDisplayData() {
                return integerFormat.format(val);
            }

            @Override
            public String getTitle() {
                return "Peak Work";
            }

            @Override
            public String getUnit() {
                return "kJ";
            }

            @Override
            public boolean isPublic() {
                return true;
            }
        });

        // Focus display, registered under "warDuration": turns the accumulated low and peak work
        // into a power, and that power into a duration, which it shows and posts as the FOCUS
        // developer field.
        ctx.registerMeasurement("warDuration", trainingMixMeasurement = new TrainingMixMeasurement() {

            public String data = "--";
            public String unit = null;

            @Override
            public String getDisplayData() {
                return data;
            }

            @Override
            public String getUnit() {
                return unit;
            }

            @Override
            public void notifyMeasurementChanged(double pp, double tp, double hie, double liw_val, double piw_val) {

                // Peak work at or below zero while low work is positive shows "--"; when both are
                // zero, as in init, the else branch runs and the result depends on
                // getPowerFromWork.
                if(piw_val <= 0.0 && liw_val > 0.0)
                    data = "--";
                else {

                    double powerFromWork = ShiftController.getPowerFromWork(liw_val,
                            piw_val,
                            tp,
                            pp);

                    double duration = ShiftController.powerDuration(powerFromWork,
                            tp,
                            pp,
                            hie);

                    // A derived power at or below threshold shows "--". Only above threshold is
                    // the duration formatted and posted, sent straight through ctxRef rather than
                    // through setVal, so val is left unchanged.
                    if(powerFromWork <= tp) {
                        data = "--";
                    }
                    else {
                        data = Util.formatTime(duration);
                        (new Parser.DeveloperFieldFloat32DataEvent(RealmDeveloperField.Definition.FOCUS, (float) duration)).post(ctxRef);
                    }
                }

                // Calls the no-argument notify inherited from Measurement so the view redraws with
                // the new text.
                super.notifyMeasurementChanged();
            }

            @Override
            public String getTitle() {
                return "Focus";
            }

            @Override
            public boolean isPublic() {
                return true;
            }
        });

        ctx.registerMeasurement("Fat", fatMeasurement = new ValueMeasurement() {
            @Override
            public String getDisplayData() {
                return integerFormat.format(val);
            }

            @Override
            public String getTitle() {
                return "Fat Used";
            }

            @Override
            public String getUnit() {
                return "Kj";
            }

            @Override
            public boolean isPublic() {
                return true;
            }
        });

        ctx.registerMeasurement("Cho", choMeasurement = new ValueMeasurement() {
            @Override
            public String getDisplayData() {
                return integerFormat.format(val);
            }

            @Override
            public String getTitle() {
                return "Carbs Used";
            }

            @Override
            public String getUnit() {
                return "Kj";
            }

            @Override
            public boolean isPublic() {
                return true;
            }
        });

        // Gram displays switch precision at 10: 4.26 shows as "4.3" and 12.6 as "13".
        ctx.registerMeasurement("FatG", fatMeasurementG = new ValueMeasurement() {
            @Override
            public String getDisplayData() {
                return (val < 10.0 ? tenthsFormat : integerFormat).format(val);
            }

            @Override
            public String getTitle() {
                return "Fat Used";
            }

            @Override
            public String getUnit() {
                return "G";
            }

            @Override
            public boolean isPublic() {
                return true;
            }
        });

        ctx.registerMeasurement("ChoG", choMeasurementG = new ValueMeasurement() {
            @Override
            public String getDisplayData() {
                return (val < 10.0 ? tenthsFormat : integerFormat).format(val);
            }

            @Override
            public String getTitle() {
                return "Carbs Used";
            }

            @Override
            public String getUnit() {
                return "G";
            }

            @Override
            public boolean isPublic() {
                return true;
            }
        });

        ctx.registerMeasurement("ChoRate", choRateMeasurement = new ValueMeasurement() {
            @Override
            public String getDisplayData() {
                return integerFormat.format(val);
            }

            @Override
            public String getTitle() {
                return "Carb Rate";
            }

            @Override
            public String getUnit() {
                return "W";
            }

            @Override
            public boolean isPublic() {
                return true;
            }
        });

        // Time until carbohydrate depletion, written each second from activity duration and carb
        // use; init sets it to -1 so it starts as "--".
        ctx.registerMeasurement("BonkTime", timeToDepletionMeasurement = new ValueMeasurement() {

            // 36000; values below zero or above this display as "--", anything else goes through
            // formatTimeHours.
            public double time_limit = 10.0*60.0*60.0;

            @Override
            public String getDisplayData() {
                return this.val < 0.0 || this.val > time_limit
                        ? "--"
                        : Util.formatTimeHours(this.val);
            }

            // Tap counter: the first tap schedules a reset to zero five seconds later, and
            // getAndIncrement has already made the count 9 on the ninth tap. So nine taps within
            // that window add the tester carb-depletion permission group and show a snackbar.
            public final AtomicInteger click = new AtomicInteger(0);

            @SuppressLint("DefaultLocale")
            @Override
            public void onClick(View v) {

                final Runnable set_zero = new Runnable() {
                    @Override
                    public void run() {
                        click.set(0);
                    }
                };

                if(click.getAndIncrement() == 0) {
                    v.postDelayed(set_zero, (long)5000.0);
                }
                else if(click.get() == 9) {
                    v.removeCallbacks(set_zero);
                    com.velvono.xertebc.ParameterType.addGroupPermission(ParameterType.Group.TESTER_CARB_DEPLETION);
                    Snackbar.make(v, String.format("Enabled carb depletion permissions."), Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override
            public String getTitle() {
                return "Bonk-Time";
            }

            @Override
            public boolean isPublic() {
                return true;
            }

        });

        ctx.registerMeasurement("FatRate", fatRateMeasurement = new ValueMeasurement() {
            @Override
            public String getDisplayData() {
                return integerFormat.format(val);
            }

            @Override
            public String getTitle() {
                return "Fat Rate";
            }

            @Override
            public String getUnit() {
                return "W";
            }

            @Override
            public boolean isPublic() {
                return true;
            }
        });

        // Reads the threshold straight from wexpCopy, so it changes only when the copy is
        // refreshed: in init, after each per-second update, and after carb edits.
        ctx.registerMeasurement("ThresholdPower", tpMeasurement = new Measurement() {
            @Override
            public String getDisplayData() {
                return integerFormat.format(wexpCopy.realmGet$tp());
            }

            @Override
            public String getTitle() {
                return "Threshold";
            }

            @Override
            public String getUnit() {
                return "W";
            }

            @Override
            public boolean isPublic() {
                return true;
            }
        });

        // Carbs-left percentage kept in its own val; -1 means no activity is open and displays as
        // an empty string.
        ctx.registerMeasurement("CarbsRemaining", carbsRemainingMeasurement = new Measurement() {

            public double val = -1.0;

            @Override
            public String getDisplayData() {
                if(val < 0.0)
                    return "";

                return integerFormat.format(val) + "%";
            }

            @Override
            public void notifyMeasurementChanged() {
                if (realm_config != null) {
                    // Remaining share of the carb store: a store of 400 with 100 depleted gives
                    // (400 - 100) / 400 * 100 = 75.
                    val = (wexpCopy.realmGet$carb_store() - wexpCopy.realmGet$carbs_depleted())/wexpCopy.realmGet$carb_store()*100.0;
                }
                else {
                    val = -1.0;
                }

                super.notifyMeasurementChanged();
            }

            // Rounds to whole grams for the dialog label.
            public final void setGrams(TextView tv, double g)
            {
                tv.setText(Math.round(g) + "g");
            }

            // Edits are made on a detached copy, localWexp, so the picker and the plus and minus
            // buttons change nothing stored until Set is pressed; Cancel discards them.
            @Override
            public void onClick(final View v) {

                if (realm_config == null)
                    return;

                final View vw = LayoutInflater.from(v.getContext()).inflate(R.layout.view_carb_adjust, null);
                final NumberPicker picker = vw.findViewById(R.id.numberPicker);

                picker.setMinValue(0);
                picker.setMaxValue(100);
                String[] nums = new String[101];
                for (int i = 0; i < nums.length; i++)
                    nums[i] = i + "%";
                picker.setDisplayedValues(nums);
                // Starts at the displayed percentage; with no activity open the method has already
                // returned, so val is not -1 here.
                picker.setValue((int)Math.round(this.val));

                // The record is fetched in a short transaction and copied out before the Realm
                // closes; the detached copy stays usable inside the dialog callbacks after the
                // close.
                Realm _realm = Realm.getInstance(realm_config);
                _realm.beginTransaction();
                final RealmWexp wexp = RealmWexp.get(mShiftController, _realm);
                _realm.commitTransaction();
                final RealmWexp localWexp = _realm.copyFromRealm(wexp);
                _realm.close();

                final TextView num_carbs = vw.findViewById(R.id.num_carbs);
                this.setGrams(num_carbs,localWexp.realmGet$carb_store() - localWexp.realmGet$carbs_depleted());

                picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
                {
                    @Override
                    public void onValueChange(NumberPicker picker, int _oldVal, int _newVal)
                    {
                        // Picker values are whole percents: 60 becomes setCarbsRemaining(0.6) on
                        // the local copy, and the gram label follows.
                        localWexp.setCarbsRemaining((double)_newVal/100.0);
                        setGrams(num_carbs,localWexp.realmGet$carb_store() - localWexp.realmGet$carbs_depleted());
                    }
                });

                TextView tv = vw.findViewById(R.id.recover_carbs);
                tv.setText("+" + mShiftController.mDefaultParameters.mAthleteParameters.carbsPerEvent.intValue() + "g");
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // The "+" button passes minus carbsPerEvent to adjustCarbs, the same sign
                        // the food-ingestion listener uses. The picker is then reset from the
                        // copy's new ratio so the two controls agree.
                        localWexp.adjustCarbs(-mShiftController.mDefaultParameters.mAthleteParameters.carbsPerEvent.doubleValue());
                        picker.setValue((int)Math.round((localWexp.realmGet$carb_store()- localWexp.realmGet$carbs_depleted())/localWexp.realmGet$carb_store()*100.0));

                        setGrams(num_carbs,localWexp.realmGet$carb_store() - localWexp.realmGet$carbs_depleted());
                    }
                });

                tv = vw.findViewById(R.id.deplete_carbs);
                tv.setText("-" + mShiftController.mDefaultParameters.mAthleteParameters.carbsPerEvent.intValue() + "g");
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // The "-" button passes plus carbsPerEvent, the opposite sign, and resyncs
                        // the picker the same way.
                        localWexp.adjustCarbs(mShiftController.mDefaultParameters.mAthleteParameters.carbsPerEvent.doubleValue());
                        picker.setValue((int)Math.round((localWexp.realmGet$carb_store()- localWexp.realmGet$carbs_depleted())/localWexp.realmGet$carb_store()*100.0));

                        setGrams(num_carbs,localWexp.realmGet$carb_store() - localWexp.realmGet$carbs_depleted());
                    }
                });

                AlertDialog.Builder builder = new AlertDialog.Builder(vw.getContext());
                builder.setTitle("Carbs Remaining");
                builder.setView(vw);
                builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // val is set from the picker here, but notifyMeasurementChanged below
                        // recomputes it from the refreshed wexpCopy.
                        val = picker.getValue();

                        if (realm_config != null) {
                            Realm realm = Realm.getInstance(realm_config);
                            realm.beginTransaction();
                            RealmWexp wexp = RealmWexp.get(mShiftController, realm);
                            // Copies the edited carb state onto the persisted record, then adjusts
                            // its signature for the new depletion in the same transaction, and
                            // finally refreshes wexpCopy from the result.
                            wexp.setCarbsRemaining(localWexp);
                            wexp.adjustSignatureForCarbDepletion(mShiftController.mDefaultParameters.mWorkoutParameters.adjustForCHO.booleanValue());
                            realm.commitTransaction();
                            wexpCopy = realm.copyFromRealm(wexp);
                            realm.close();
                        }

                        notifyMeasurementChanged();
                        // Pushes an update at once instead of waiting for the next one-second
                        // timer tick.
                        postEvent();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // no-op
                    }
                });

                builder.show();
            }

            @Override
            public String getTitle() {
                return "Carbs Left";
            }

            @Override
            public boolean isPublic() {
                return true;
            }
        });

        // Written each second as the strain rate times 1000.
        ctx.registerMeasurement("StrainRate", strainRateMeasurement = new ValueMeasurement() {
            @Override
            public String getDisplayData() {
                return integerFormat.format(val);
            }

            @Override
            public String getTitle() {
                return "Strain Rate";
            }

            @Override
            public boolean isPublic() {
                return true;
            }
        });

        // Also posts each value as the STRAIN developer field.
        ctx.registerMeasurement("TotalStrain", strainMeasurement = new DevFieldMeasurement(RealmDeveloperField.Definition.STRAIN) {
            @Override
            public String getDisplayData() {
                return integerFormat.format(val);
            }

            @Override
            public String getTitle() {
                return "Total Strain";
            }

            @Override
            public boolean isPublic() {
                return true;
            }
        });

        ctx.registerMeasurement("xss", xssMeasurement = new XssMeasurement());

        ctx.registerMeasurement("xss_rate", xssRateMeasurement = new ValueMeasurement() {
            @Override
            public String getDisplayData() {
                return integerFormat.format(val);
            }

            @Override
            public String getTitle() {
                return "XSS rate";
            }

            @Override
            public boolean isPublic() {
                return true;
            }
        });


        ctx.registerMeasurement("xep", xepMeasurement = new ValueMeasurement() {
            @Override
            public String getDisplayData() {
                return integerFormat.format(val);
            }

            @Override
            public String getTitle() {
                return "xEP";
            }

            @Override
            public String getUnit() {
                return "W";
            }

            @Override
            public boolean isPublic() {
                return true;
            }
        });

        ctx.registerMeasurement("TTE", tteMeasurement = new TTEMeasurement(this));

        // Time to recover while riding at the configured recovery power. The title shows that
        // power, a tap edits it and redraws, and format computes the time and colors it by Wexp
        // against hie.
        ctx.registerMeasurement("TTR", ttrMeasurement = new Measurement() {
            @Override
            public String getTitle() {
                return mShiftController.mDefaultParameters.mWorkoutParameters.recoveryPower.intValue() + "W TTR";
            }

            @Override
            public void onClick(View v) {
                ParameterPickerStandalone.createParameterInterface(v.getContext(), mShiftController.mDefaultParameters.mWorkoutParameters.recoveryPower, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyMeasurementChanged();
                    }
                });
            }

            @Override
            public boolean format(final TextView tv) {
                double pmax = mShiftController.mDefaultParameters.mAthleteParameters.Pmax.doubleValue();

                // Pmax comes from the default parameters, while threshold, Wexp and hie come from
                // the live copy and display.
                String ttr = Util.formatTime(ShiftController.TimeToRecovery(mShiftController.mDefaultParameters.mWorkoutParameters.recoveryPower.doubleValue(),
                        pmax,
                        getTp(),
                        getWexp(),
                        getHie(),
                        mShiftController.mDefaultParameters.mAthleteParameters.BaseRecovery.doubleValue(),
                        mShiftController.mDefaultParameters.mAthleteParameters.WreplenishedLevel));
                wexpColorFormat(ttr,getWexp(),getHie(),tv);
                return true;
            }

            @Override
            public String getDisplayData() {
                return "--";
            }

            @Override
            public boolean isPublic() {
                return true;
            }
        });

        ctx.registerMeasurement("MMP", mmpMeasurement = new Measurement() {
            @Override
            public String getTitle() {
                return mShiftController.mDefaultParameters.mWorkoutParameters.mmpDuration.intValue() + "s MMP";
            }

            // Tapping edits the MMP duration in seconds; the callback writes the entered value
            // into the parameter and redraws.
            @Override
            public void onClick(View v) {
                ParameterEntry.createParameterInterface(v.getContext(),
                        mShiftController.mDefaultParameters.mWorkoutParameters.mmpDuration,
                        new ICallback<Double>() {
                            @Override
                            public void onResult(Exception e, Double val) {
                                mShiftController.mDefaultParameters.mWorkoutParameters.mmpDuration.setValue(val.doubleValue());
                                notifyMeasurementChanged();
                            }
                        });
            }

            @Override
            public boolean format(final TextView tv) {
                double pmax = mShiftController.mDefaultParameters.mAthleteParameters.Pmax.doubleValue();
                double dt = mShiftController.mDefaultParameters.mWorkoutParameters.mmpDuration.doubleValue();
                // A duration of 0 shows MPA itself. Otherwise the mean maximal power for that many
                // seconds is computed from default Pmax and the live threshold, Wexp and hie.
                double mmp = dt == 0.0
                        ? getMpa()
                        : XertMath.MeanMaximalPower(dt, pmax, getTp(), getWexp(), getHie());

                wexpColorFormat(integerFormat.format(mmp), getWexp(), getHie(), tv);

                return true;
            }

            @Override
            public String getDisplayData() {
                return "--";
            }

            @Override
            public boolean isPublic() {
                return true;
            }
        });
    }

    /**
     * Colors by Wexp as a share of wPrime. With wPrime 20000, a Wexp of 10000 (below 12000) is
     * green, 15000 (below 18000) is yellow, and 19000 is red. The text and color are set in a
     * runnable posted to the view, so they apply on the view's thread after this returns.
     */
    public static void wexpColorFormat(final String txt, final double wexp, final double wPrime, final TextView v) {
        v.post(new Runnable() {
            @Override
            public void run() {
                if (wexp < 0.6d * wPrime) {
                    v.setTextColor(Util.resolveColor(v.getContext(), R.color.flatGreen));
                } else if (wexp < 0.9d * wPrime) {
                    v.setTextColor(Util.resolveColor(v.getContext(), R.color.flatYellow));
                } else {
                    v.setTextColor(Util.resolveColor(v.getContext(), R.color.flatRed));
                }

                v.setText(txt);
            }
        });
    }


    /**
     * Null tag gives null rather than a Realm; a returned Realm is open and the caller must close
     * it.
     */
    public static Realm buildRealm(String tag) {

        RealmConfiguration config = buildRealmConfig(tag);
        if(config == null)
            return null;

        return Realm.getInstance(config);
    }

    /**
     * Builds the configuration for a tagged activity file, named tag plus ".realm". The schema
     * version and the shared migration must match the model classes, since Realm runs the
     * migration when a stored file has an older version.
     */
    public static RealmConfiguration buildRealmConfig(String tag)
    {
        if (tag == null)
            return null;

        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.schemaVersion(204L);
        builder.name(tag + ".realm");
        builder.migration(XertRealm.instance().realmMigration());
        return builder.build();
    }

    /**
     * Replaces the lap tracker with a new object built from the current defaults, without the body
     * mass the init version receives; the next one-second average persists it through
     * insertOrUpdate.
     */
    public void resetLap(ShiftController shiftController) {
        lap_tracker = new RealmFatigueTracker("lap",
                shiftController.mDefaultParameters.mAthleteParameters.Pmax.doubleValue(),
                shiftController.mDefaultParameters.mAthleteParameters.CriticalPower.doubleValue(),
                shiftController.mDefaultParameters.mAthleteParameters.wPrime.doubleValue());
    }

    public WorkoutMeasurement getCurrentWorkout(){
        return mWorkoutContainer;
    }

    /**
     * Shared static formatters used by every display in this class.
     */
    public static DecimalFormat integerFormat = Util.getDecimalFormat("0");
    public static DecimalFormat tenthsFormat = Util.getDecimalFormat("0.0");

    public void init(MainService ctx, String tag, boolean has_speed) {
        init(ctx,tag,has_speed,null);
    }

    /**
     * Resets every display, opens the activity Realm, which sets realm_config, loads the trackers
     * and stored distance, and takes both Wexp copies. Then it starts the post timer, subscribes
     * all listeners, resets the workout, and finally runs next_step_init if one was given. Power
     * events are ignored until realm_config is set partway through.
     */
    public void init(MainService ctx, String tag, boolean has_speed, Runnable next_step_init) {
        wexpMeasurement.setVal(ctx, 0.0);
        mpaMeasurement.setVal(ctx, mShiftController.getPmax0());
        energyMeasurement.setVal(ctx, 0.0);
        calorieMeasurement.setVal(ctx, 0.0);
        liwMeasurement.setVal(ctx, 0.0);
        hiwMeasurement.setVal(ctx, 0.0);
        piwMeasurement.setVal(ctx, 0.0);

        // Seeds the Focus display with the default peak, threshold and W' and zero work.
        trainingMixMeasurement.notifyMeasurementChanged(mShiftController.getPmax0(),mShiftController.getFtp(),mShiftController.getWprime(),0.0,0.0);
        fatMeasurement.setVal(ctx, 0.0);
        fatMeasurementG.setVal(ctx, 0.0);
        fatRateMeasurement.setVal(ctx, 0.0);
        choMeasurement.setVal(ctx, 0.0);
        choMeasurementG.setVal(ctx, 0.0);
        choRateMeasurement.setVal(ctx, 0.0);
        // -1 makes BonkTime show "--" until carb use has been computed.
        timeToDepletionMeasurement.setVal(ctx, -1.0);
        carbsRemainingMeasurement.notifyMeasurementChanged();
        strainRateMeasurement.setVal(ctx, 0.0);
        strainMeasurement.setVal(ctx, 0.0);
        xssMeasurement.notifyMeasurementChanged(0.0,0.0,0.0,0.0);
        xepMeasurement.setVal(ctx, 0.0);

        // Distance is zeroed first and may be restored below from the activity's stored value.
        DistanceTracker.instance().update(0.0);

        // Opens the Realm and sets realm_config; DistanceTracker must get the new config right
        // after, before anything pushes distance into the Realm.
        Realm realm = this.initRealmConfig(tag);

        DistanceTracker.instance().setRealmConfig(this.realm_config);

        // these trackers are specific to the activity, there are two, one for the session
        // and one for the current lap
        session_tracker = RealmFatigueTracker.get(realm, "session",
                mShiftController.mDefaultParameters.mAthleteParameters.Pmax.doubleValue(),
                mShiftController.mDefaultParameters.mAthleteParameters.CriticalPower.doubleValue(),
                mShiftController.mDefaultParameters.mAthleteParameters.wPrime.doubleValue(),
                mShiftController.mDefaultParameters.mAthleteParameters.BodyMass.doubleValue());

        lap_tracker = RealmFatigueTracker.get(realm, "lap",
                mShiftController.mDefaultParameters.mAthleteParameters.Pmax.doubleValue(),
                mShiftController.mDefaultParameters.mAthleteParameters.CriticalPower.doubleValue(),
                mShiftController.mDefaultParameters.mAthleteParameters.wPrime.doubleValue());

        cadence_optimizer.save();

        realm.beginTransaction();

        // Resuming a tagged activity continues from its stored distance; a stored value of zero
        // leaves the reset in place.
        RealmValue dist = new ValueTracker("Dist").get(realm);
        if (dist != null) {
            double distVal = dist.getVal();
            if (distVal != 0.0){
                DistanceTracker.instance().update(distVal);
            }
        }

        RealmWexp wexp = RealmWexp.get(mShiftController, realm);

        realm.commitTransaction();

        // Two separate detached copies, so the workout copy can diverge through its scaled
        // threshold without touching wexpCopy.
        wexpCopy = realm.copyFromRealm(wexp);
        wexpCopyForWorkout = realm.copyFromRealm(wexp);

        carbsRemainingMeasurement.notifyMeasurementChanged();
        tpMeasurement.notifyMeasurementChanged();
        // Read from the managed record before the Realm closes, because managed objects cannot be
        // read after close.
        mpaMeasurement.setVal(ctx, wexp.realmGet$mpa());

        realm.close();

        startPostTimer();

        listenForPowerDataEvents(ctx);

        // Heart rate and cadence listeners only store the latest value; power_buf persists them
        // once per averaged second.
        mListeners.add(new HeartRateDataEventListener() {
            @Override
            public void onEvent(Parser.HeartRateDataEvent event) {
                heartTracker.val(event.getData());
            }
        });

        mListeners.add(new CadenceDataEventListener() {
            @Override
            public void onEvent(Parser.CadenceDataEvent event) {
                cadenceTracker.val(event.getData());
            }
        });

        listenForSpeedEvents(has_speed);

        // Each food-ingestion event adjusts carbs by minus carbsPerEvent in the stored record,
        // reports the remaining amount back to the event, refreshes the copy and display, and
        // posts an update. With no activity open, the event is ignored.
        mListeners.add(new FoodIngestionEventListener() {
            @Override
            public void onEvent(FoodIngestionEvent event) {
                if (realm_config != null) {
                    Realm _realm = Realm.getInstance(realm_config);
                    _realm.beginTransaction();
                    RealmWexp wexp = RealmWexp.get(mShiftController, _realm);
                    wexp.adjustCarbs(-mShiftController.mDefaultParameters.mAthleteParameters.carbsPerEvent.doubleValue());
                    _realm.commitTransaction();
                    // Remaining carbs are read from the managed record after commit but before
                    // close.
                    event.onCarbsRemaining(wexp.realmGet$carb_store() - wexp.realmGet$carbs_depleted());
                    wexpCopy = _realm.copyFromRealm(wexp);
                    carbsRemainingMeasurement.notifyMeasurementChanged();
                    _realm.close();

                    postEvent();
                }
            }
        });

        // With a workout loaded, the workout's target power drives the optimal cadence; otherwise
        // the current three-second average power does.
        mListeners.add(new CadenceDataEventListener() {
            @Override
            public void onEvent(Parser.CadenceDataEvent event) {
                double target_power = mWorkoutContainer.isEmpty() ? getPower() : mWorkoutContainer.getTargetPower();
                OptimalCadenceEventListener.post(new RealmCadenceOptimizer.OptimalCadenceEvent(event.getData(), get_optimal_cadence(target_power)));
            }
        });

        mWorkoutContainer.reset(tag);

        if(next_step_init != null)
            next_step_init.run();
    }

    /**
     * A null tag uses a scratch file, "temp.realm", which is emptied on every call and simply
     * deleted if a migration would be needed, so untagged sessions start from nothing. A tag opens
     * the persistent activity file and resumes what it holds. The returned Realm is open, and the
     * caller closes it.
     */
    public final Realm initRealmConfig(String tag)
    {
        Realm realm;
        if(tag == null) {
            RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
            builder.name("temp.realm");
            builder.deleteRealmIfMigrationNeeded();

            realm_config = builder.build();
            realm = Realm.getInstance(realm_config);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.deleteAll();
                }});
        } else {
            realm_config = buildRealmConfig(tag);
            realm = Realm.getInstance(realm_config);
        }
        return realm;
    }

    public final boolean isInitializedWithValidActivity()
    {
        return this.realm_config != null;
    }

    public Parser.DistanceDataEvent distanceDataEvent;
    public double lastSpeed = 0.0;

    /**
     * Runs once a second from the speed monitor, so speed in km/h divided by 3600 is the
     * kilometres moved in that second. For example, 36 km/h adds 0.01 km, posted as 10 m. The
     * running total lives in DistanceTracker.
     */
    public final void postDistanceFromSpeed(double speedInKph) {
        double delta_dist = speedInKph / 3600.0d * 1.0;

        double total = DistanceTracker.instance().value() + delta_dist;
        DistanceTracker.instance().update(total);

        // The event object is created on first use and reused, with its fields overwritten before
        // each post.
        if (distanceDataEvent == null) {
            distanceDataEvent = new Parser.DistanceDataEvent();
        }

        if(XertUser.instance().isSpecialUser())
            System.out.println("SPDISTEVENT spd = " + speedInKph + ",d=" + (delta_dist * 1000.0) + ",ts=" + new Date(Time.nowMillis()));

        distanceDataEvent.timestamp = Time.nowMillis();
        distanceDataEvent.distanceMovedInMeters = delta_dist * 1000.0d;
        distanceDataEvent.totalDistanceInKm = total;
        distanceDataEvent.post(ctxRef);
    }

    public OneSecondTimer.Listener oneSecondSpeedMonitor;

    /**
     * Removes any previous one-second monitor first, so repeated calls do not stack timers; a
     * false argument only removes it, which is how close uses it. Distance is derived from speed
     * only while an indoor activity is active.
     */
    public final void listenForSpeedEvents(boolean has_speed) {
        if (oneSecondSpeedMonitor != null) {
            OneSecondTimer.listen(oneSecondSpeedMonitor, false);
            oneSecondSpeedMonitor = null;
        }

        if (!has_speed) {
            return;
        }

        oneSecondSpeedMonitor = () -> {
            XertActivityManager activityManager = XertActivityManager.instance();
            if (activityManager.isActive() && activityManager.isIndoorActivity()) {
                postDistanceFromSpeed(lastSpeed);
            }
        };

        OneSecondTimer.listen(oneSecondSpeedMonitor, true);

        // Only the one-second path is used: lastSpeed becomes the mean of the speed samples in the
        // last window of roughly one second, and the monitor turns that into distance.
        speedBuf = new PowerAvgBuffer(3) {
            @Override
            public void onOneSecondAvg(long millis, double dt, double speed) {
                lastSpeed = speed;
            }

            @Override
            public void onAvg(long millis, double dt, double p_avg)
            {
            }
        };

        mListeners.add(new SpeedDataEventListener() {
            @Override
            public void onEvent(Parser.SpeedDataEvent event) {
                speedTracker.val(event.getData());
                speedBuf.push(event.getTimestamp(), event.kph());
            }
        });
    }

    /**
     * Turns irregular samples into two kinds of mean. First, per whole second: samples are summed
     * until one arrives in a later second, their mean fills one ring slot for each elapsed second
     * (at most ten), and onAvg gets the ring mean each time. Second, per window of just over 850
     * ms: onOneSecondAvg gets the plain mean since the previous window. The ring starts at zeros,
     * so a three-slot ring fed a first-second mean of 300 reports 100.
     */
    public abstract static class PowerAvgBuffer {

        public double p_avg = 0.0;
        public double p_avg_1s = 0.0;
        public int n_avg_1s = 0;
        /**
         * Latest ring mean, read by getPower.
         */
        public AtomicReference<Double> p_avg_disp = new AtomicReference<>(0.0);

        public int n_avg = 0;
        public final double[] buf;
        // position of the most recently written slot in buf
        public int i;

        /**
         * -1 means no sample yet; the first push adopts its own time, so nothing is emitted for
         * that sample.
         */
        public long millis = -1L;
        public long sec = -1L;

        public PowerAvgBuffer(int len) {
            buf = new double[len];
            i = len - 1;
        }

        public abstract void onAvg(long millis, double dt, double p_avg);

        public void afterAvg(long millis) {
        }

        public void onOneSecondAvg(long millis, double dt, double p_avg) {
        }

        public void push(long _millis, double val) {
            boolean do_avg_before = false;
            long _sec = _millis / 1000L;

            this.millis = this.millis == -1L
                    ? _millis
                    : this.millis;
            this.sec = this.sec == -1L
                    ? _sec
                    : this.sec;

            // The sample that opens a new second is added before the boundary test, so it counts
            // toward the second being closed. For example, samples at 1000 ms (200), 1500 ms (300)
            // and 2100 ms (400) close second 1 with a mean of 300.
            p_avg += val;
            p_avg_1s += val;
            ++n_avg;
            ++n_avg_1s;

            if (_sec > this.sec) {
                // A gap repeats the same mean once per missed second, capped at ten. Going from
                // second 5 to 8 writes three slots and calls onAvg three times, stamped at 5000,
                // 6000 and 7000 ms, each with dt 1.
                double dt = Math.min(_sec - this.sec, 10.0d);
                p_avg = n_avg > 0
                        ? p_avg / (double) this.n_avg
                        : 0.0;

                for (int i = 0; i < dt; ++i) {
                    this.i = ++this.i >= this.buf.length
                                         ? 0
                                         : this.i;
                    this.buf[this.i] = this.p_avg;
                    double sum = 0.0;
                    for (double b : this.buf) {
                        sum += b;
                    }
                    double new_p_avg = sum / (double) this.buf.length;
                    this.p_avg_disp.set(new_p_avg);
                    this.onAvg((this.sec + i) * 1000L, 1.0d, this.p_avg_disp.get());
                }

                // The accumulators restart empty, so the next second's mean includes only samples
                // arriving after the one that closed this second.
                this.p_avg = 0.0;
                this.n_avg = 0;
                this.sec = _sec;
                do_avg_before = true;
            }

            // Example: the first sample at 0 ms sets the reference; a sample at 900 ms passes 850,
            // so dt is 0.9 s, the mean of both samples is emitted, and the reference moves to 900.
            if (_millis > (this.millis + 850L)) {
                double dt = Math.min((_millis - this.millis) / 1000.0d, 10.0d);
                p_avg_1s = n_avg_1s > 0
                        ? p_avg_1s / (double) n_avg_1s
                        : 0.0;

                onOneSecondAvg(_millis, dt, p_avg_1s);

                p_avg_1s = 0.0;
                n_avg_1s = 0;
                this.millis = _millis;
            }

            // afterAvg runs only on pushes that closed at least one whole second, and only after
            // both paths have run.
            if (do_avg_before) {
                this.afterAvg(_millis);
            }
        }
    }

    /**
     * Capacity is len plus _n_avg; neither argument is kept for later use.
     */
    public static class AvgBuffer extends Util.CircleBuffer<Double> {
        public AvgBuffer(int len, int _n_avg) {
            super(len + _n_avg);
        }
    }

    /**
     * Subscribes to the service's filtered power stream. Samples arriving before init opens the
     * Realm are dropped, and each later one goes with the same timestamp into the three-second
     * buffer that drives the fatigue model and the five-second breakthrough buffer.
     */
    public final void listenForPowerDataEvents(MainService ctx) {

        mListeners.add(new RxListener<Parser.PowerDataEvent>(ctx.filteredPowerData) {
            @Override
            public void onEvent(Parser.PowerDataEvent event) {

                if (!isInitializedWithValidActivity()) {
                    return;
                }

                // The optimizer pairs each power sample with the most recent cadence, not one
                // matched by timestamp.
                cadence_optimizer.push(event.getData(), cadenceTracker.val());
                powerTracker.val(event.getData());

                double current_power = event.getData();

                lastPower = current_power;
                power_buf.push(event.getTimestamp(), current_power);
                power_buf_breakthrough.push(event.getTimestamp(),current_power);
            }
        });
    }

    public final void postEvent() {
        postEvent(System.currentTimeMillis());
    }

    /**
     * The observer is always called on the main thread, wrapped with the given millisecond time.
     */
    public final void postEvent(final long millis) {
        MainThread.run(() -> eventObserver.onNext(new Timed<>(FatigueMeasurement.this, millis, TimeUnit.MILLISECONDS)));
    }

    /**
     * Saves the optimizer, unregisters listeners and clears realm_config if an activity is open,
     * stops the speed monitor and post timer, closes the workout and re-arms the breakthrough
     * state. With realm_config null, handlers that fire late return early.
     */
    public void close(MainService ctx) {
        if (cadence_optimizer != null) {
            cadence_optimizer.save();
        }

        if (realm_config != null) {
            // get rid of any floating listeners
            for (IListener listener : mListeners) {
                if (listener != null) {
                    listener.unregister();
                }
            }

            mListeners = new ArrayList<>();
            realm_config = null;
        }

        listenForSpeedEvents(false);

        if (postTimer != null) {
            postTimer.cancel();
            postTimer = null;
        }

        mWorkoutContainer.close();

        showedBreakthroughNotification = false;
        lastBreakthroughTime = 0L;
    }

    /**
     * Cancels any running timer first, so only one one-second post loop exists.
     */
    public final void startPostTimer() {
        stopPostTimer();

        postTimer = XertTimer.repeating(1000L, this::postEvent);
    }

    public final void stopPostTimer() {
        if (postTimer != null) {
            postTimer.cancel();
            postTimer = null;
        }
    }

    /**
     * Three-second power average that drives the fatigue model. onAvg runs once per whole second:
     * in one transaction it persists the trackers, advances the model, and adds up work, strain
     * and specific work. After commit it refreshes wexpCopy and every dependent display.
     * onOneSecondAvg feeds the power display and the session and lap trackers.
     */
    public PowerAvgBuffer power_buf = new PowerAvgBuffer(3) {

        @Override
        public void onAvg(long _millis, double _dt, double _p_avg)
        {
            if (realm_config == null) {
                return;
            }

            Realm realm = Realm.getInstance(realm_config);
            realm.beginTransaction();

            // Tracker values are pushed inside the same transaction as the model update, so they
            // are stored together.
            cadenceTracker.push(realm);
            speedTracker.push(realm);
            heartTracker.push(realm);
            powerTracker.push(realm);

            DistanceTracker.instance().push(realm);

            RealmWexp wexp = RealmWexp.get(mShiftController,realm);
            // Advances the model by one second at the three-second average power.
            wexp.next(_dt, _p_avg);

            if(FatigueMeasurement.this.wexpCopyForWorkout != null && FatigueMeasurement.this.mWorkoutContainer != null)
            {
                // The workout copy's threshold is the initial threshold times workout intensity as
                // a percent: ftp0 250 at intensity 90 gives 225. The copy then advances on the
                // same sample; it is detached, so this is never stored.
                FatigueMeasurement.this.wexpCopyForWorkout.realmSet$tp(FatigueMeasurement.this.wexpCopyForWorkout.realmGet$ftp0() * (FatigueMeasurement.this.getCurrentWorkout().workoutIntensity.doubleValue()/100.0));
                FatigueMeasurement.this.wexpCopyForWorkout.next(_dt,_p_avg);
            }

            // MPA is computed from the Wexp value that comes out of wexp_queue, not from the
            // current one, and that delayed value is also stored.
            wexp.realmSet$wexp_delayed(wexp_queue.pushDelay(wexp.realmGet$wexp()));

            double mpa = ShiftController.FatigueAdjustedPmax(
                    wexp.realmGet$pp(),
                    wexp.realmGet$tp(),
                    wexp.realmGet$wexp_delayed(),
                    wexp.realmGet$hie());

            wexp.realmSet$mpa(mpa);

            // check for a new PB
            double effort = mpa - _p_avg;
            bestEffortTracker.val(effort);
            bestEffortTracker.push(realm);

            double energy = _p_avg * _dt;

            // The scratch array is cleared and then filled with the low [0] and peak [1] parts of
            // this interval's energy.
            work[0] = 0.0; work[1] = 0.0;
            ShiftController.InterpolateEnergy(work,_dt, _p_avg, _p_avg,wexp.realmGet$tp(),wexp.realmGet$pp());

            double liw = work[0];
            double piw = work[1];

            // High work is what remains of the interval's energy, clamped at zero. For example,
            // 300 W for 1 s gives 300 J, and with 250 J low and 0 peak that leaves 50 J high.
            double hiw = Math.max(0.0,energy - liw - piw);

            double strain_rate = ProximityMeasurement.rate(
                    _p_avg,
                    wexp.realmGet$mpa(),
                    wexp.realmGet$tp(),
                    wexp.realmGet$pp());

            double proximity = ProximityMeasurement.proximity(_p_avg,
                    wexp.realmGet$mpa(),
                    wexp.realmGet$tp(),
                    wexp.realmGet$pp());

            double gross_efficiency = mShiftController.mDefaultParameters.mAthleteParameters.PeakGrossEfficiency.doubleValue() / 100.0;

            wexp.realmSet$total_work(wexp.realmGet$total_work() + energy);
            wexp.realmSet$liw(wexp.realmGet$liw() + liw);
            wexp.realmSet$piw(wexp.realmGet$piw() + piw);
            // The high-work total is recomputed from the new totals rather than summed, so it
            // always equals total minus low minus peak, floored at zero.
            wexp.realmSet$hiw(Math.max(0.0,wexp.realmGet$total_work() - wexp.realmGet$liw() - wexp.realmGet$piw()));
            wexp.realmSet$total_strain(wexp.realmGet$total_strain() + strain_rate*_dt);
            wexp.realmSet$total_proximity(wexp.realmGet$total_proximity() + proximity*_dt);

            // Per-second powers for each band are this interval's work divided by dt.
            wexp.realmSet$lip(liw / _dt);
            wexp.realmSet$hip(hiw / _dt);
            wexp.realmSet$pip(piw / _dt);

            // Each band's work is weighted by proximity to MPA before being added to the band's
            // specific-work total, and these totals feed the peak, high and low XSS below.
            double low_spec = liw * proximity;
            double peak_high_spec = hiw * proximity;
            double peak_spec = piw * proximity;

            wexp.realmSet$lws(wexp.realmGet$lws() + low_spec);
            wexp.realmSet$hws(wexp.realmGet$hws() + peak_high_spec);
            wexp.realmSet$pws(wexp.realmGet$pws() + peak_spec);

            wexp.adjustSignatureForCarbDepletion(mShiftController.mDefaultParameters.mWorkoutParameters.adjustForCHO.booleanValue());

            RealmMaximalEffortData mmp = RealmMaximalEffortData.get(realm, _millis);
            mmp.push(_millis,_p_avg,wexp.realmGet$mpa(),wexp.realmGet$pp(),wexp.realmGet$tp());

            // XSS rate: strain rate scaled by peak power over the squared initial threshold
            double xssr = 100000.0 * strain_rate * wexp.realmGet$pp() / (wexp.realmGet$ftp0() * wexp.realmGet$ftp0());
            // Example: a strain rate of 0.001 with pp 1000 and ftp0 250 gives 100000 * 0.001 *
            // 1000 / 62500 = 1.6.
            wexp.updateXssr(xssr);

            // the realm is now updated with the latest values
            realm.commitTransaction();

            // wexpCopy is refreshed only after commit, so readers never see a half-applied update.
            wexpCopy = realm.copyFromRealm(wexp);

            // The service may be gone, in which case this is null, and the setVal calls below
            // receive that null.
            Context ctx = ctxRef.get();

            wexpMeasurement.setVal(ctx, wexp.realmGet$wexp());
            mpaMeasurement.setVal(ctx, wexp.realmGet$mpa());
            difficultyScoreMeasurement.notifyMeasurementChanged();
            wexpMeasurement.notifyMeasurementChanged();
            wattsPerKgMeasurement.notifyMeasurementChanged();

            // Totals are stored in joules and shown in kJ; the calorie display is that figure
            // times 1.1.
            energyMeasurement.setVal(ctx, wexp.realmGet$total_work() / 1000.0);
            calorieMeasurement.setVal(ctx, wexp.realmGet$total_work() / 1000.0 * 1.1);

            liwMeasurement.setVal(ctx, wexp.realmGet$liw() / 1000.0);
            hiwMeasurement.setVal(ctx, wexp.realmGet$hiw() / 1000.0);
            piwMeasurement.setVal(ctx, wexp.realmGet$piw() / 1000.0);

            trainingMixMeasurement.notifyMeasurementChanged(wexp.realmGet$pp(),
                    wexp.realmGet$tp(),
                    wexp.realmGet$hie(),
                    wexp.realmGet$liw(),
                    wexp.realmGet$piw());

            // Kilojoule displays multiply grams used by peak gross efficiency and a fixed factor,
            // 37 for fat and 17 for carbohydrate; the gram displays take the stored values
            // directly.
            fatMeasurement.setVal(ctx, wexp.realmGet$fat_used()*gross_efficiency * 37.0);
            fatMeasurementG.setVal(ctx, wexp.realmGet$fat_used());
            fatRateMeasurement.setVal(ctx, wexp.fat_rate);
            choMeasurement.setVal(ctx, wexp.realmGet$total_carbs_used()*gross_efficiency * 17.0);
            choMeasurementG.setVal(ctx, wexp.realmGet$total_carbs_used());
            choRateMeasurement.setVal(ctx, wexp.carb_rate);

            tpMeasurement.notifyMeasurementChanged();
            carbsRemainingMeasurement.notifyMeasurementChanged();

            strainRateMeasurement.setVal(ctx, strain_rate*1000.0);
            strainMeasurement.setVal(ctx, wexp.realmGet$total_strain());

            // Total XSS divides by 3.6 where the band scores divide by 36. Example: total strain
            // 3600 with pp 1000 and ftp0 250 gives 3600 * 100 * 1000 / (250 * 3.6 * 250) = 1600.
            double total_xss = wexp.realmGet$total_strain() * 100.0 * wexp.realmGet$pp() / (wexp.realmGet$ftp0() * 3.6 * wexp.realmGet$ftp0());
            double peak_xss = wexp.realmGet$pws() * wexp.realmGet$pp() / (wexp.realmGet$ftp0() * 36.0 * wexp.realmGet$ftp0());
            double high_xss = wexp.realmGet$hws() * wexp.realmGet$pp() / (wexp.realmGet$ftp0() * 36.0 * wexp.realmGet$ftp0());
            double low_xss = wexp.realmGet$lws() * wexp.realmGet$pp() / (wexp.realmGet$ftp0() * 36.0 * wexp.realmGet$ftp0());

            xssMeasurement.notifyMeasurementChanged(
                    total_xss,
                    peak_xss,
                    high_xss,
                    low_xss);
            xssRateMeasurement.setVal(ctx, xssr);

            MyApplication app = MyApplication.get(ctx).get();
            if (app != null) {
                // BonkTime scales elapsed activity time by remaining over used carbs, then divides
                // by 1000. For example, 3600000 with 200 remaining and 50 used gives 14400. It is
                // skipped while the duration is 0.
                if (app.getActivityDuration() != 0L) {
                    timeToDepletionMeasurement.setVal(app, (double) app.getActivityDuration() * (wexp.realmGet$carb_store()-wexp.realmGet$carbs_depleted())/wexp.realmGet$total_carbs_used()/1000.0);
                }
                // xEP is computed only once a FIT activity has started and its session duration is
                // positive, since that duration is a divisor.
                if (app.isFitActivityStarted()) {
                    long session_dur = app.getSessionDuration();

                    if (session_dur > 0L) {
                        double xep = (wexp.realmGet$total_strain() * 2.0/wexp.realmGet$total_proximity() - wexp.realmGet$total_work() * 1.0/(double) session_dur)*1000.0;
                        xepMeasurement.setVal(ctx, xep);
                    }
                }
            }

            // These three are notified last because their format methods read the Wexp display and
            // wexpCopy, which are both updated above.
            tteMeasurement.notifyMeasurementChanged();
            ttrMeasurement.notifyMeasurementChanged();
            mmpMeasurement.notifyMeasurementChanged();

            realm.close();
        }

        @Override
        public void onOneSecondAvg(long _millis, double _dt, double _p_avg)
        {
            // dt is the seconds since the last window, from about 0.85 up to 10; a zero dt is
            // skipped.
            if (_dt > 0.0) {
                powerMeasurement.add(_millis, _p_avg);

                boolean scheduledWorkoutInProgress = mWorkoutContainer.mWorkout.isScheduledWorkoutInProgress();

                // Tracker time steps are capped at 5 s, so a 9 s gap between samples counts as 5
                // s.
                session_tracker.push(Math.min(_dt, 5.0), _p_avg,
                        heartTracker.val(),
                        cadenceTracker.val(),
                        speedTracker.val(),
                        mShiftController.mDefaultParameters.mAthleteParameters.BaseRecovery.doubleValue(),
                        mWorkoutContainer.getGradePercent().doubleValue(),
                        scheduledWorkoutInProgress);

                lap_tracker.push(Math.min(_dt, 5.0), _p_avg,
                        heartTracker.val(),
                        cadenceTracker.val(),
                        speedTracker.val(),
                        mShiftController.mDefaultParameters.mAthleteParameters.BaseRecovery.doubleValue());

                // Both trackers are written back after each push; insertOrUpdate also stores a lap
                // tracker that resetLap created outside the Realm.
                if (realm_config != null) {
                    Realm realm = Realm.getInstance(realm_config);
                    if (realm != null) {
                        realm.beginTransaction();
                        realm.insertOrUpdate(session_tracker);
                        realm.insertOrUpdate(lap_tracker);
                        realm.commitTransaction();
                        realm.close();
                    }
                }
            }
        }

        @Override
        public void afterAvg(long _millis)
        {
        }
    };

    public PowerAvgBuffer power_buf_breakthrough;

    public PowerAvgBuffer speedBuf;

    /**
     * wexp_queue delays Wexp before MPA is computed; work is scratch space reused by every
     * per-second update.
     */
    public Util.DelayQueue<Double> wexp_queue = new Util.DelayQueue<>(4, 0.0);
    public double[] work = new double[2];

    /**
     * Returns the latest mean of the three-slot ring in power_buf, which starts at 0.
     */
    public double getPower() {
        return this.power_buf.p_avg_disp.get();
    }

    public double get_optimal_cadence(double target_power)
    {
        return cadence_optimizer.get_optimal_cadence(target_power);
    }

    /**
     * Returns 0 until init has loaded the session tracker.
     */
    public double currentDifficultyScore(){
        return session_tracker != null
                      ? session_tracker.realmGet$currentXds()
                      : 0.0;
    }

    /**
     * Builds the activity tag from the start time and returns the focus label that getWarFocus
     * finds in that activity's Realm.
     */
    public static String formatActivityName(Context ctx, RealmActivity act) {

        String act_tag = FitActivityHelper.createActivityTag(act.realmGet$startTime());
        return getWarFocus(ctx,act_tag);
    }

    /**
     * Callback given the carb store minus carbs depleted after a food-ingestion adjustment.
     */
    public interface FoodIngestionEvent {
        void onCarbsRemaining(double remaining);
    }

    /**
     * Measurement that keeps one double; setVal stores it and fires the base notification, and
     * subclasses decide how to format it.
     */
    public abstract static class ValueMeasurement extends Measurement {
        public double val;

        public void setVal(Context ctx, double val) {
            this.val = val;
            super.notifyMeasurementChanged();
        }

        @Override
        public double doubleValue() {
            return val;
        }
    }

    /**
     * The label is appended inside the shift-controller callback, and the method returns whatever
     * the builder holds at return time. Unlike the live Focus display, it uses the stored initial
     * threshold and hie0. A derived power above that threshold picks a mix type from its duration;
     * otherwise the no-argument default type is used.
     */
    public static String getWarFocus(Context context,final  String act_tag) {
        final StringBuilder _focus = new StringBuilder("");
        ShiftController.request(context, new ShiftController.ICallback() {
            @Override
            public void on_available(ShiftController shiftController) {

                Realm realm = buildRealm(act_tag);
                if(realm == null) {
                    return;
                }

                realm.beginTransaction();
                RealmWexp wexp = RealmWexp.get(shiftController,realm);
                realm.commitTransaction();

                double powerFromWork = ShiftController.getPowerFromWork(wexp.realmGet$liw(),
                        wexp.realmGet$piw(),
                        wexp.realmGet$ftp0(),
                        wexp.realmGet$pp());

                if(powerFromWork > wexp.realmGet$ftp0()) {
                    _focus.append(ShiftController.trainingMixType(ShiftController.powerDuration(powerFromWork, wexp.realmGet$ftp0(), wexp.realmGet$pp(), wexp.realmGet$hie0())));
                } else {
                    _focus.append(ShiftController.trainingMixType());
                }

                realm.close();
            }
        });

        return _focus.toString();
    }

    /**
     * Focus measurement tied to the FOCUS developer field; subclasses supply the five-argument
     * notify that computes their text.
     */
    public abstract static class TrainingMixMeasurement extends DevFieldMeasurement {

        public TrainingMixMeasurement() {
            super(RealmDeveloperField.Definition.FOCUS);
        }

        public abstract void notifyMeasurementChanged(double pp,double tp,double hie,double liw, double piw);
    }

    /**
     * Measurement tied to one developer-field definition. Whether the field is enabled is decided
     * by a row with def.id in the default Realm, and every setVal also posts the value as a float
     * developer-field event.
     */
    public abstract static class DevFieldMeasurement extends ValueMeasurement {
        public final RealmDeveloperField.Definition def;

        public DevFieldMeasurement(RealmDeveloperField.Definition def) {
            super();
            this.def = def;
        }

        /**
         * Inserts or updates a row built from def, and its presence makes isEnabled return true.
         */
        public final void enable() {
            RealmDeveloperField f = new RealmDeveloperField(def);
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.insertOrUpdate(f);
            realm.commitTransaction();
            realm.close();
        }

        /**
         * Deletes the first row matching def.id; when none exists the transaction commits with no
         * change.
         */
        public final void disable() {
            Realm realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            RealmQuery<RealmDeveloperField> query = realm.where(RealmDeveloperField.class);
            query.equalTo("id", def.id);
            RealmDeveloperField f = query.findFirst();
            if (f != null) {
                f.deleteFromRealm();
            }
            realm.commitTransaction();
            realm.close();
        }

        /**
         * Counts matching rows without a transaction, since it only reads.
         */
        public final boolean isEnabled() {
            Realm realm = Realm.getDefaultInstance();
            RealmQuery<RealmDeveloperField> query = realm.where(RealmDeveloperField.class);
            query.equalTo("id", def.id);
            boolean isPresent = query.count() > 0L;
            realm.close();
            return isPresent;
        }

        /**
         * Shows a checkbox dialog whose state comes from isEnabled; each tap writes the change at
         * once, so dismissing the dialog needs no extra step. If the layout has no checkbox,
         * nothing is shown.
         */
        @Override
        public void onClick(View v) {
            ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(v.getContext())
                    .inflate(R.layout.dialog_devfield_checkbox, null);

            final CheckBox checkBox = layout.findViewById(R.id.field_enabled_checkbox);

            if (checkBox == null) {
                return;
            }

            checkBox.setChecked(isEnabled());
            checkBox.setText("Enable " + getTitle() + " field in .fit file");

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) {
                        enable();
                    } else {
                        disable();
                    }
                }
            });

            Util.genericDialog(v.getContext(),
                    getTitle(),
                    layout,
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    },
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT).show();
        }

        @Override
        public void setVal(Context context, double val) {
            super.setVal(context, val);
            Parser.DeveloperFieldFloat32DataEvent event = new Parser.DeveloperFieldFloat32DataEvent(def, (float) val);
            event.post(context);
        }
    }

    /**
     * Holds four XSS figures (total, peak, high, low) and shows whichever one the xss_selection
     * parameter picks; the title and the value are both indexed by that selection's integer value.
     */
    public static class XssMeasurement extends ValueMeasurement {

        public double[] vals = {0.0,0.0,0.0,0.0};
        public String[] xss_pick_list = {"Total", "Peak", "High", "Low"};
        public String[] xss_labels = {"XSS", "XPSS", "XHSS", "XLSS"};
        /**
         * Picker values 0 to 3, which also serve as indexes into vals and xss_labels, so the three
         * arrays must stay the same length and order.
         */
        public double[] xss_values = {0.0,1.0,2.0,3.0};

        // 0 = total_xss
        // 1 = peak_xss
        // 2 = high_xss
        // 3 = low_xss

        public ParameterType xss_selection = new ParameterType(null,
                0.0,
                0.0,
                xss_values.length - 1,
                1.0,
                "Xss Type",
                "",
                xss_pick_list,
                xss_values,0);

        public XssMeasurement() {
            super();
        }

        /**
         * Stores all four figures and redraws; the inherited val is not changed here.
         */
        public void notifyMeasurementChanged(double total,double peak, double high, double low) {
            vals[0] = total;
            vals[1] = peak;
            vals[2] = high;
            vals[3] = low;
            super.notifyMeasurementChanged();
        }

        /**
         * After the selection changes in the picker, the callback redraws so the new title and
         * value show.
         */
        @Override
        public void onClick(View v) {
            ParameterPickerStandalone.createParameterInterface(v.getContext(), xss_selection, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyMeasurementChanged();
                }
            });
        }

        @Override
        public String getTitle() {
            return xss_labels[xss_selection.intValue()];
        }

        @Override
        public String getDisplayData() {
            return integerFormat.format(vals[xss_selection.intValue()]);
        }

        @Override
        public boolean isPublic() {
            return true;
        }
    }
}
