/*
 * Runs the background work of a ride. onCreate wires the ride session, the sensor managers,
 * location, elevation and grade tracking, and registers every data field and measurement by title.
 * onStartCommand either puts the service in the foreground or tears it down through stopAll. The
 * running instance is published through static weak references, so static helpers such as
 * getService, findFieldStatic and runWithService return null or do nothing while no service
 * exists. Listeners that ask for a field title before it is registered wait in the static
 * pendingListeners map until registerField attaches them. Sensor receivers are built lazily by
 * receivers(), and their parsed power and heart-rate data flow into the ride's buses and
 * measurements.
 */
package com.velvono.xertebc;

import appstate.AppStateHolder;
import app.model.ModelHolder;

import app.home.ui.ActionTask;

import metrics.CadenceAverage;
import metrics.CadenceField;
import metrics.CadenceMax;
import metrics.DistanceField;
import metrics.ElapsedClock;
import metrics.ElapsedTime;
import metrics.Elevation;
import metrics.ElevationGain;
import metrics.Grade;
import metrics.Heading;
import metrics.HeartRateAverage;
import metrics.HeartRateField;
import metrics.HeartRateMax;
import metrics.PowerBalance;
import metrics.SpeedAverage;
import metrics.SpeedField;
import metrics.SpeedMax;

import sinks.DataSink;

import app.movement.MovementMonitor;
import app.movement.MovementSource;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.HandlerThread;
import android.os.IBinder;

import androidx.lifecycle.z_2;

import com.velvono.xertebc.Utils.IntentWithAction;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;

import app.battery.BatteryReceiver;
import app.battery.BatteryTrackerHolder;

import app.dispatch.EventHandler;

import app.sync2.SessionBuffer;
import app.sync2.TaskDispatcher;

import io.realm.A0_2;
import io.realm.mongodb.sync.j_2;

import java.lang.ref.WeakReference;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Timed;
import io.reactivex.rxjava3.subjects.PublishSubject;
import com.velvono.common.workout.WorkoutMeasurement;
import com.velvono.xertebc.Fatigue.FatigueMeasurement;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.Receiver.Parser;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ride.holder.RideHolder;

import app.ui2.MetricCard;
import app.ui2.PaceMetric;
import app.ui2.ValueMetric;
import app.ui2.PersistedSetting;
import app.ui2.Utils;
import app.ui2.SessionManager;
import app.ui2.ServiceTask;

import logging.Logger2;

import app.power.RideSession;

import app.util2.PermissionHelper;
import app.util2.ListenerRegistration;
import app.util2.RepeatingTimer;
import app.util2.ScheduledTimer;
import app.util2.ObjectRingBuffer;
import util.SampleWindow;

import app.sensors2.BleScanManager;
import app.sensors2.AntRadioManager;
import app.sensors2.DeviceManager;
import app.sensors2.AntDeviceManager;
import app.sensors2.DeviceRecord;
import app.sensors2.Workout;
import app.sensors2.SoundPlayer;
import app.sensors2.PowerSensorHub;
import app.sensors2.AdjustedLocationPacket;
import app.sensors2.GpsLocationSource;
import app.sensors2.KarooSensorHandler;

import app.ride.data.SensorDataManager;
import app.ride.data.TrackerHolder;

import app.radar.RadarManager;

import virtual.SessionListenerAdapter;
import app.session.SessionTask;

import app.session2.SessionRegistry;

import app.ride.SessionHelper;

import handlers.Handlers;

import elevation.ElevationSource;
import app.tasks.ElevationTracker;
import app.tasks.ElevationSample;
import app.tasks.SortOrder;
import app.tasks.SensorDispatcher;
import app.tasks.GradeTracker;
import elevation.PressureTracker;

import app.metrics.ThresholdMetric;

import ui.datafield.DataField;
import ui.datafield.DataFieldListener;
import ui.datafield.SharedDispatcherHolder;
import ui.datafield.SwitchableDataField;

import ridefields.CarField;
import ridefields.ColumnField;
import ridefields.HeadwindField;
import ridefields.MovingTimeField;
import ridefields.TimeOfDayField;

import envfields.BearingField;
import envfields.HistoryField;
import envfields.SparklineField;
import envfields.WindField;

import route.tracking.AppSettings;

import app.recording.display.RecordingDisplayConfig;

import location.RiderWeatherProvider;

import device.DeviceInfo;

import network.NetworkUtils;

import model.EventBuilder;


import prefs.PreferenceStore;

import upload.PreferenceUpdateTask;

import startup.RunTask;

import sampling.SampleTask;

import ticks.TickScheduler;

import ant.AntSupport;

import events.Scheduler;


import compat.ForegroundCompat;

import notify.NotificationHelper;

// This class extends the Service class and gets run in the background
public class MainService extends Service {

    // public constants
    public static WeakReference instance = new WeakReference<>(null);
    /**
     * Static, so it outlives any one service. The static block gives its field a a HashMap from
     * field title to the Set of DataFieldListener objects waiting for that title, and
     * registerField drains a title's set into the field registered under it.
     */
    public static final z_2 pendingListeners;

    // Declare members
    public final HandlerThread receiverThread = new HandlerThread("ReceiverThread");
    /** Each WorkoutController as it publishes itself on a change (its eventBus). */
    public final DataSink callbacks = new DataSink();
    /**
     * Holds the ListenerRegistration objects from subscriptions made in onCreate. stopAll
     * unregisters each one, skipping null entries, and then clears the list.
     */
    public final ArrayList disposables = new ArrayList<>();
    /** Every window of the ride model, as the ride listener publishes it. */
    public final io.reactivex.rxjava3.subjects.PublishSubject<app.power.FatigueUpdate> fatigueUpdates = io.reactivex.rxjava3.subjects.PublishSubject.create();
    /**
     * Maps field title to DataField and is filled by registerField during onCreate. getField and
     * the static lookups read it, while stopAll and prepareForActivity walk all its values. A
     * second registration under the same title replaces the first entry in the map without
     * stopping the earlier field.
     */
    public final HashMap dataFields = new HashMap<>();
    /** Devices published beside the managers' own streams; the sensor setup merges it with them. */
    public final DataSink primaryCallbacks = new DataSink();
    public final DataSink secondaryCallbacks = new DataSink();
    public final DataSink tertiaryCallbacks = new DataSink();
    /**
     * Last connection state announced per device key. updateDeviceState compares against it, so a
     * repeated state is neither persisted nor notified again.
     */
    public final HashMap lastStates = new HashMap<>();
    /**
     * Last sensorType argument passed to updateDeviceState per device key. It is written on every
     * call that has a usable name and key, even when the state is unchanged, and setZone routes a
     * battery percentage into it.
     */
    public final HashMap lastValues = new HashMap<>();
    /**
     * Created in onCreate. routeDevice uses it without a null check, so it must exist before any
     * device is routed.
     */
    public BleScanManager bleScanManager;
    public DeviceManager deviceManager;
    /**
     * Null when the ANT plugin is missing or the antOff preference is set, and every use in this
     * class checks for null first.
     */
    public AntDeviceManager antDeviceManager;
    /**
     * Stays null until ensureAntRadio creates it, which needs an existing antDeviceManager and
     * platform ANT support.
     */
    public AntRadioManager antRadioManager;
    /**
     * Assigned late in onCreate. Until then runWithService, enableGps and isGPSEnabled treat
     * location as absent, and the fallback branch of routeDevice needs it set.
     */
    public GpsLocationSource locationSource;
    /**
     * Built with the same dispatcher the ride session uses. The fallback branch of routeDevice
     * calls it without a null check.
     */
    public PowerSensorHub powerHub;
    public SoundPlayer soundPlayer;
    /**
     * Its source is the ModelHolder that getWheelSize reads, and its target is the RideSession
     * that stopAll resets. Both must be wired as in onCreate before either method runs.
     */
    public TaskDispatcher dispatcher;
    /** The workout being ridden, for the panels; null when none runs. */
    public app.workout.ActiveWorkout activeWorkout;
    public ElapsedTime elapsedTime;
    public ElapsedClock elapsedClock;
    /**
     * Filled by getNotificationManager. Use that method rather than this field, which stays null
     * until the first call.
     */
    public NotificationManager notificationManager;
    /**
     * Built on the first foreground command. While it is non-null, later foreground commands skip
     * the whole notification setup.
     */
    public Notification.Builder notificationBuilder;
    /** Other names for instance; onCreate sets all three. */
    public static WeakReference instanceRef = instance, serviceRef = instance;
    /** Other names the sensor classes use for receiverThread. */
    public final HandlerThread serviceThread = receiverThread, handlerThread = receiverThread, worker = receiverThread, workerThread = receiverThread;
    /** Measurements keyed by reference, in the order they were registered. */
    public final java.util.LinkedHashMap<String, Measurement> measurements = new java.util.LinkedHashMap<>();
    /** Power events as the receivers deliver them. */
    public final PublishSubject<Parser.PowerDataEvent> rawPowerDataInput = PublishSubject.create();
    /** The raw power events that carry a number. */
    public final Observable<Parser.PowerDataEvent> filteredPowerData = rawPowerDataInput.filter(e -> !Double.isNaN(e.getData()));
    public final PublishSubject<Timed<FatigueMeasurement>> fatigueData = PublishSubject.create();
    public final PublishSubject<WorkoutMeasurement> workoutData = PublishSubject.create();
    /**
     * Null until getShiftController creates it. receivers() forces creation when it builds the GPS
     * receiver.
     */
    public ShiftController shiftController;
    /** The ride's buses: power samples (dataSink, which the sensors' bindings follow), sample-clock ticks (sensorSink). */
    public final O5.b_2 dataSink = new O5.b_2(), sensorSink = new O5.b_2();
    /**
     * Read it through elapsedTimeMeasurement(), which creates it on first use. The same holds for
     * movingTimeMeasurement() and the next field.
     */
    public com.velvono.xertebc.measurements.ride.ElapsedTimeMeasurement elapsedTimeMeasurement;
    public com.velvono.xertebc.measurements.ride.MovingTimeMeasurement movingTimeMeasurement;
    /** The last battery state each receiver reported, by device identifier. */
    public final HashMap<String, Integer> batteryStates = new HashMap<>();
    /** The sensor receivers by transport, created when first needed; mGpsReceiver is among them. */
    public final ArrayList<com.velvono.xertebc.Receiver.Receiver> receivers = new ArrayList<>();
    /**
     * Set by receivers() at the moment it is added to the list, so it is null before the first
     * call.
     */
    public com.velvono.xertebc.Receiver.GpsReceiver mGpsReceiver;

    static {
        z_2 listeners = new z_2();
        // The map must exist before any registerField call, which calls containsKey on it without
        // a null check.
        listeners.a = new HashMap<>();
        pendingListeners = listeners;
    }

    // constructor
    public MainService() {
        new AtomicBoolean(false);
    }

    // method: start location updates if not yet started, then run the task
    public static void runWithService(ActionTask task) {
        // Without a running service or a location source, the task is dropped rather than
        // deferred. Otherwise location updates are started first when needed, and then the task
        // runs. A null task only starts the updates, as the resume path in onCreate uses it.
        MainService mainSvc = getService();
        if (mainSvc == null) {
            return;
        } else {
            GpsLocationSource gpsLocSrc = mainSvc.locationSource;
            if (gpsLocSrc == null) {
                return;
            } else {
                // When started is already true, the source is left alone and only the task runs.
                if (true == gpsLocSrc.started) {
                    if (task != null) {
                        task.run();
                    }
                    return;
                } else {
                    gpsLocSrc.start(mainSvc);
                    Logger2.trace();
                    if (task != null) {
                        task.run();
                    }
                }
            }
        }
    }

    // method: get service from weak reference
    public static MainService getService() {
        // Null before the first onCreate, or once the service object has been collected. The cast
        // is unchecked because instance is a raw WeakReference.
        return (MainService) instance.get();
    }

    // method: find data field in the running service
    public static DataField findFieldStatic(String fieldName) {
        // Returns null both when no service runs and when no field has that title, so a caller
        // cannot tell the two cases apart.
        MainService mainSvc = getService();
        if (mainSvc != null) {
            return mainSvc.getField(fieldName);
        }
        return null;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    // method: run when service is created
    @Override
    public final void onCreate() {

        // call super create
        super.onCreate();

        // start the thread
        this.receiverThread.start();

        // store this service in the app and in the static reference
        XertApp xApp = (XertApp) this.getApplicationContext();
        // The app keeps its own reference to the service, and stopAll clears it with
        // setServiceRef(null).
        xApp.setServiceRef(this);
        // All three static references must point here before anything below calls getService. The
        // pressure tracker setup and the resume block both reach the service that way and would
        // get null otherwise.
        instanceRef = serviceRef = instance = new WeakReference<>(this);

        // Created once with the argument 4 and kept across service restarts, while its asset
        // config is reloaded on every onCreate.
        if (RecordingDisplayConfig.recordingInstance == null) {
            RecordingDisplayConfig.recordingInstance = new RecordingDisplayConfig(4);
        }
        RecordingDisplayConfig.recordingInstance.loadAssetConfig(this);


        // initialize location
        RiderWeatherProvider weatherProvider = RiderWeatherProvider.getInstance();
        weatherProvider.deviceInfo = new DeviceInfo(24);
        weatherProvider.context = new WeakReference<>(this);
        AppStateHolder appStateHolder = AppStateHolder.getInstance();
        appStateHolder.register(weatherProvider);
        appStateHolder = AppStateHolder.getInstance();
        // The holder is fetched again after registering, so the provider starts from the lifecycle
        // state the holder reports now.
        weatherProvider.lifecycle = appStateHolder.getLastState();

        // start location with null callback
        weatherProvider.start(false, null);

        // The app's activityRunning flag stays locked while it is reset to false and, for an
        // unfinished session, set back to true. Code that locks the same object therefore never
        // sees the flag between the two writes.
        synchronized (xApp.activityRunning) {

            xApp.getApplicationContext();

            xApp.activityRunning.set(false);

            // Each service creation installs a fresh SharedDispatcherHolder as the current one.
            SharedDispatcherHolder.current.set(new SharedDispatcherHolder());

            // update app state if there is an unfinished session
            if (SessionBuffer.hasUnfinishedSession()) {
                Logger2.trace();
                // The unfinished session is reopened into the app before the flag turns true, so
                // currentSession is already set by then.
                xApp.currentSession = SessionBuffer.openUnfinished();
                // set active
                xApp.activityRunning.set(true);
                xApp.getActivityTag();
                SensorDataManager sensorDataManager = SensorDataManager.getInstance();
                // The sensor manager is cleared before its sampling timer is set up.
                sensorDataManager.reset();

                io.realm.N_2 handler;

                // cancel a running timer before starting a new one
                if (sensorDataManager.sensorSource != null) {
                    sensorDataManager.sensorSource.cancel();
                    sensorDataManager.sensorSource = null;
                }
                handler = new io.realm.N_2(13, sensorDataManager);
                // Repeats every 1000 ms. The same manager's timer is set up again further down
                // when a session is active.
                sensorDataManager.sensorSource = ScheduledTimer.startRepeating(handler, 1000L);

                app.session.SessionManager virtualRouteManager = app.session.SessionManager.getInstance();
                // The virtual route is rejoined only when the setting is on, a join is pending and
                // the current session has a route. The join then runs through AsyncTask, off the
                // calling thread.
                if (AppSettings.getInstance().getSettings().getBoolean2("useVirtualRoute")) {
                    if (app.session.SessionManager.hasPendingJoin()) {
                        if (virtualRouteManager.getCurrentSession().getRoute() != null) {
                            AsyncTask.execute(new SessionTask(virtualRouteManager, 2));
                        }
                    }
                }
            }
        }

        app.session.SessionManager virtualRouteManager = app.session.SessionManager.getInstance();
        // Marks the route manager loaded only if the network is connected at this moment, and
        // stopAll sets the flag back to false.
        virtualRouteManager.loaded = NetworkUtils.isConnected();
        NetworkUtils networkUtils = NetworkUtils.getInstance();
        SessionListenerAdapter sessionListener = new SessionListenerAdapter(0, virtualRouteManager);

        ArrayList networkListeners = networkUtils.listeners;

        // add a listener if we havent set one already
        if (!networkListeners.contains(sessionListener)) {
            networkListeners.add(sessionListener);
        }

        RideHolder.getInstance();
        SessionHelper.getInstance();

        SessionManager sessionManager = SessionManager.getInstance();
        // State is 1 with an active session and 0 otherwise, and only state 1 registers the
        // manager.
        int newState = (XertApp.hasActiveSession()) ? 1 : 0;
        Logger2.trace();
        sessionManager.setState(newState);
        if (1 == sessionManager.state) {
            sessionManager.register();
        }
        // Auto-start is switched on here and off again in stopAll.
        sessionManager.startAutoStart(true);
        // The group sessions' details manager broadcasts its start and end through this service.
        com.velvono.xertebc.session.SessionManager.instance().init(this);

        SensorDataManager sensorDataManager = SensorDataManager.getInstance();
        // Reset again here whether or not the unfinished-session block above already reset it.
        sensorDataManager.reset();

        // With an active session the 1000 ms sampling timer runs. Without one, all stored readings
        // are deleted, so a service started outside a session begins with none.
        if (SessionManager.getInstance().isActive()) {

            // cancel a running timer before starting a new one
            if (sensorDataManager.sensorSource != null) {
                sensorDataManager.sensorSource.cancel();
                sensorDataManager.sensorSource = null;
            }

            io.realm.N_2 handler = new io.realm.N_2(13, sensorDataManager);
            sensorDataManager.sensorSource = ScheduledTimer.startRepeating(handler, 1000L);
        } else {
            SensorDataManager.deleteAllReadings();
        }

        // create the task dispatcher and its ride session
        ModelHolder modelHolder = new ModelHolder();
        TaskDispatcher taskDispatcher = new TaskDispatcher(10, false);
        taskDispatcher.source = modelHolder;
        RideSession rideSes = new RideSession(this, taskDispatcher);
        taskDispatcher.target = rideSes;
        Context context2 = this.getApplicationContext();

        // The ride session starts only when the application context is the app class, with the
        // activity tag as its id.
        if (context2 instanceof XertApp) {
            XertApp xertApp = (XertApp) context2;

            SessionBuffer.hasUnfinishedSession();
            String activityId = xertApp.getActivityTag();
            ActionTask actionTask = new ActionTask(12);
            rideSes.start(this, activityId, actionTask);
        }
        // Stored only after the session is wired, so the power hub below and getWheelSize see a
        // complete dispatcher.
        this.dispatcher = taskDispatcher;

        this.bleScanManager = new BleScanManager(this);
        this.deviceManager = new DeviceManager(this);

        // check if the ant plugin is installed and that the user wants to use it
        if (AntPluginPcc.getInstalledPluginsVersionNumber(this) >= 0 && !PreferenceStore.getBoolean("antOff")) {
            this.antDeviceManager = new AntDeviceManager(this);
            // Scans the saved device records. One raw-ANT record is enough to bring up the radio,
            // and further ones change nothing.
            ArrayList records = A0_2.n();
            boolean enableAntRadio = false;
            DeviceRecord deviceRecord;
            for (int i = 0; i < records.size(); i++) {
                deviceRecord = (DeviceRecord) records.get(i);
                if (deviceRecord.isAntNumberRaw()) {
                    enableAntRadio = true;
                }
            }
            if (enableAntRadio) {
                // Must come after antDeviceManager is created, since ensureAntRadio returns early
                // while it is null.
                ensureAntRadio();
            }

        }

        this.soundPlayer = new SoundPlayer(this);
        // Built after the dispatcher is stored, because it is handed that dispatcher.
        this.powerHub = new PowerSensorHub(this, this.dispatcher);

        // resume the fields
        for (Object o : this.dataFields.values()) {
            DataField dataField = (DataField) o;
            dataField.resume();
        }

        // Released here before the fields are set up, and again near the start of stopAll.
        app.sensors.DeviceManager.getInstance().release();

        // HEART RATE DATA FIELDS
        String dataField = "Heart Rate";
        HeartRateField heartRateField = new HeartRateField(this);
        // Each registerField call also starts the field and hands it any listeners already waiting
        // for its title. Order therefore only matters for code that looks a title up before it is
        // registered.
        this.registerField(dataField, heartRateField);

        // Average and max fields are keyed by their own title constants rather than by literal
        // strings.
        dataField = HeartRateAverage.title;
        HeartRateAverage heartRateAvg = new HeartRateAverage(this);
        this.registerField(dataField, heartRateAvg);

        dataField = HeartRateMax.title;
        HeartRateMax heartRateMax = new HeartRateMax(this);
        this.registerField(dataField, heartRateMax);

        // CADENCE DATA FIELDS
        dataField = "Cadence";
        CadenceField cadenceField = new CadenceField(this);
        this.registerField(dataField, cadenceField);
        dataField = CadenceAverage.title;
        CadenceAverage cadenceAvg = new CadenceAverage(this);
        this.registerField(dataField, cadenceAvg);

        dataField = CadenceMax.title;
        CadenceMax cadenceMax = new CadenceMax(this);
        this.registerField(dataField, cadenceMax);

        // SPEED DATA FIELDS
        dataField = "Speed";
        SpeedField speedFieldData = new SpeedField(this);
        this.registerField(dataField, speedFieldData);

        // THRESHOLD POWER DATA FIELD
        dataField = ThresholdMetric.PREF_KEY;
        ThresholdMetric thresholdField = new ThresholdMetric(this);
        this.registerField(dataField, thresholdField);

        // PACE FIELD
        dataField = "Pace";
        PaceMetric paceField = null;
        paceField = new PaceMetric(this);
        // The formatter is set after construction but before registration starts the field.
        paceField.formatter = Utils.getDecimalFormat("0.0");
        registerField(dataField, paceField);

        // DISTANCE FIELD
        dataField = "Distance";
        DistanceField distField = null;
        distField = new DistanceField(this);
        distField.format = Utils.getDecimalFormat("0.0");
        // The speed is zeroed before registration starts the field.
        distField.speed = 0.0;
        registerField(dataField, distField);

        // POWER OUTPUT BALANCE DATA FIELDS
        dataField = "Power L";
        // One class serves several titles, told apart by the int argument: 1 under "Power L", 2
        // under "Power R" and, further down, 0 under "TrainerPower".
        MetricCard metricCard = new MetricCard(this, 1);
        this.registerField(dataField, metricCard);

        dataField = "Power R";
        metricCard = new MetricCard(this, 2);
        this.registerField(dataField, metricCard);

        dataField = PowerBalance.title;
        PowerBalance powerOutputField = new PowerBalance(this);
        this.registerField(dataField, powerOutputField);

        // TORQUE BALANCE DATA FIELDS
        dataField = "Torque";
        // ValueMetric follows the same scheme: 0 under "Torque", 1 under "Torque L" and 2 under
        // "Torque R", each with a one-decimal formatter.
        ValueMetric valueMetric = new ValueMetric(this, 0);
        valueMetric.formatter = Utils.getDecimalFormat("0.0");
        this.registerField(dataField, valueMetric);

        dataField = "Torque L";
        valueMetric = new ValueMetric(this, 1);
        valueMetric.formatter = Utils.getDecimalFormat("0.0");
        this.registerField(dataField, valueMetric);

        dataField = "Torque R";
        valueMetric = new ValueMetric(this, 2);
        valueMetric.formatter = Utils.getDecimalFormat("0.0");
        this.registerField(dataField, valueMetric);

        // TRAINER DATA FIELDS
        dataField = "TrainerPower";
        metricCard = new MetricCard(this, 0);
        this.registerField(dataField, metricCard);

        // TIME DATA FIELDS
        ElapsedTime newElapsedTime = new ElapsedTime(this);
        // Handed to TickScheduler.runLater before registration, and handed again when an
        // unfinished session is resumed below.
        TickScheduler.runLater(newElapsedTime, true);
        this.elapsedTime = newElapsedTime;
        ElapsedClock newElapsedClock = new ElapsedClock(this);
        newElapsedClock.stopTime = -1L;
        this.elapsedClock = newElapsedClock;
        dataField = "Time";
        // These objects are also kept in elapsedTime and elapsedClock, which the resume block uses
        // directly instead of looking them up.
        this.registerField(dataField, this.elapsedTime);

        dataField = "MovingTime";
        this.registerField(dataField, this.elapsedClock);

        TimeOfDayField timeOfDayField = new TimeOfDayField(this);
        // Style 3 is DateFormat.SHORT, so times show in the locale's short form, such as 3:30 PM.
        timeOfDayField.formatter = DateFormat.getTimeInstance(3);
        // The field's resume method, not the field itself, is what gets scheduled.
        TickScheduler.runLater(timeOfDayField::resume, true);
        dataField = "time of day";
        this.registerField(dataField, timeOfDayField);

        dataField = MovingTimeField.key;
        MovingTimeField movingTimeField = new MovingTimeField(this);
        // Zeroed and started before registration. The resume block starts it again, fetching it
        // through getField.
        movingTimeField.elapsed = 0L;
        movingTimeField.start();
        TickScheduler.runLater(movingTimeField, true);
        this.registerField(dataField, movingTimeField);

        // CAR DATA FIELDS
        // The car field exists only with this feature; getField for its title returns null
        // otherwise.
        boolean carCount = PermissionHelper.isFeatureEnabled("carCount");
        if (carCount) {
            dataField = CarField.title;
            CarField car = new CarField(this);
            this.registerField(dataField, car);
        }

        dataField = ColumnField.title;
        ColumnField columnPlacement = new ColumnField(this);
        this.registerField(dataField, columnPlacement);

        // HEADWIND DATA FIELDS
        dataField = HeadwindField.title;
        HeadwindField headWind = new HeadwindField(this);
        this.registerField(dataField, headWind);

        dataField = "Wind";
        WindField wind = new WindField(this);
        this.registerField(dataField, wind);

        dataField = "Temperature";
        // Registered as a field under "Temperature" here and as a measurement under the same name
        // just below. Fields and measurements live in separate maps, so the two do not clash.
        SwitchableDataField switchableDataField = new SwitchableDataField(this, 1);
        this.registerField(dataField, switchableDataField);
        // The weather grid reads the weather, the time of day and the daylight left as measurements.
        registerMeasurement("Temperature", new com.velvono.xertebc.measurements.weather.TemperatureMeasurement(this));
        registerMeasurement("Wind", new com.velvono.xertebc.measurements.weather.WindMeasurement());
        registerMeasurement("time of day", new com.velvono.xertebc.measurements.system.TimeOfDayMeasurement());
        registerMeasurement(com.velvono.xertebc.measurements.weather.SunriseMeasurement.ID, new com.velvono.xertebc.measurements.weather.SunriseMeasurement());
        registerMeasurement(com.velvono.xertebc.measurements.weather.SunsetMeasurement.ID, new com.velvono.xertebc.measurements.weather.SunsetMeasurement());
        registerMeasurement(com.velvono.xertebc.measurements.system.DaylightRemainingMeasurement.ID, new com.velvono.xertebc.measurements.system.DaylightRemainingMeasurement());

        // one day in milliseconds
        dataField = SparklineField.title;
        SparklineField sparkLine = new SparklineField(this, 86400000L);
        this.registerField(dataField, sparkLine);

        dataField = HistoryField.title;
        HistoryField historyField = new HistoryField(this, 86400000L);
        this.registerField(dataField, historyField);

        // append average
        SpeedAverage speedAverage = new SpeedAverage(this);
        this.registerField(SpeedAverage.title, speedAverage);

        // append max
        SpeedMax speedMax = new SpeedMax(this);
        this.registerField(SpeedMax.title, speedMax);

        // append heading
        dataField = Heading.title;
        Heading headingField = new Heading(this);
        headingField.heading = 360;

        appStateHolder = AppStateHolder.getInstance();
        // Like the weather provider and the bearing field, the heading field is also registered
        // with the app state holder.
        appStateHolder.register(headingField);
        this.registerField(dataField, headingField);

        // append elevation
        dataField = Elevation.title;
        Elevation elevationField = new Elevation(this);
        elevationField.elevation = -1000.0;
        this.registerField(dataField, elevationField);

        // append grade
        boolean gradeAvail = Grade.isAvailable(this);
        // Without grade support no field is registered under Grade.title, so lookups for that
        // title return null.
        if (gradeAvail) {
            dataField = Grade.title;
            Grade grade = new Grade(this);
            this.registerField(dataField, grade);
        }

        // append elevation gain
        dataField = ElevationGain.title;
        ElevationGain elevGain = new ElevationGain(this);
        this.registerField(dataField, elevGain);

        // append bearing
        dataField = BearingField.title;
        BearingField bearingField = new BearingField(this);
        bearingField.window = 360;
        appStateHolder = AppStateHolder.getInstance();
        appStateHolder.register(bearingField);
        this.registerField(dataField, bearingField);

        // Created with this service only if no holder exists yet. stopAll discards the holder, so
        // a later onCreate builds a new one.
        if (BatteryTrackerHolder.instance == null) {
            BatteryTrackerHolder.instance = new BatteryTrackerHolder(this);
        }

        // register this service with the app state holder
        appStateHolder = AppStateHolder.getInstance();
        // The holder keeps its own weak reference to the service.
        appStateHolder.serviceRef = new WeakReference<>(this);
        // Any subscription left by an earlier service is unregistered before a new one replaces
        // it, so only one location-packet handler stays subscribed. onDestroy unregisters it as
        // well.
        ListenerRegistration lastEvent = (ListenerRegistration) appStateHolder.pendingTask;
        if (null != lastEvent) {
            lastEvent.unregister();
        }
        EventHandler eventHandler = new EventHandler(0, appStateHolder);
        lastEvent = AdjustedLocationPacket.bus.subscribe(eventHandler);
        appStateHolder.pendingTask = lastEvent;
        appStateHolder.locationSource = this.locationSource;
        if (null != this.locationSource) {
            Location loc = this.locationSource.currentLocation();
            if (null != loc) {
                appStateHolder.publishLocation(loc);
            }
        }

        AppSettings appSettings = AppSettings.getInstance();
        PreferenceUpdateTask prefUpdate = new PreferenceUpdateTask(5);
        appSettings.replaceSettings(prefUpdate, null);

        MovementMonitor movementMonitor = MovementMonitor.getInstance();
        // Movement starts as not moving, and detection only starts when the monitor reports it is
        // available.
        movementMonitor.moving = false;
        boolean isInMotion = MovementMonitor.isAvailable();
        if (isInMotion) {
            movementMonitor.startDetection();
        }

        ElevationTracker tracker = ElevationTracker.getInstance();

        // get rid of any existing sources
        ArrayList ls = tracker.sources;
        // Sources from an earlier service are closed before the list is cleared, so none of them
        // keeps running.
        for (Object curLs : ls) {
            ElevationSource elevationSource = (ElevationSource) curLs;
            elevationSource.close();
        }
        ls.clear();

        // create the first source
        app.tasks.GpsLocationSource sample = new app.tasks.GpsLocationSource();
        sample.altitudeOffset = 0.0;
        ArrayList sampleSources = tracker.sources;
        sampleSources.add(sample);

        // The list is sorted after every add with the same SortOrder(0), so sources keep that
        // order whichever one is added last.
        Collections.sort(sampleSources, new SortOrder(0));

        boolean isSimulator = PermissionHelper.isEmulator();
        if (!isSimulator) {
            // only add the pressure source on a real device
            PressureTracker pressureTracker = new PressureTracker();
            pressureTracker.pressure = 0.0F;
            pressureTracker.firstReading = null;
            pressureTracker.lastReading = null;
            pressureTracker.altitude = 0.0;
            pressureTracker.calibrated = false;
            pressureTracker.stable = false;
            Math.exp(0.0);
            pressureTracker.readings = new ArrayList<>();
            pressureTracker.altitudes = new ArrayList<>();
            pressureTracker.window = new SampleWindow(300);
            pressureTracker.updateTask = new SampleTask(5, pressureTracker);

            // Found through getService, which works here only because the static references were
            // set at the start of onCreate.
            MainService mainService = MainService.getService();
            if (mainService != null) {

                // determine if we have the hardware available
                SensorManager sensorManager = (SensorManager) mainService.getSystemService("sensor");
                pressureTracker.sensorManager = sensorManager;
                if (sensorManager != null) {
                    Sensor pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
                    pressureTracker.pressureSensor = pressureSensor;
                    if (pressureSensor != null) {
                        // register for sensor callbacks
                        SensorDispatcher listener = new SensorDispatcher(1, pressureTracker);
                        pressureTracker.listener = listener;
                        // Pressure is sampled at the fastest rate the platform allows.
                        pressureTracker.sensorManager.registerListener(listener, pressureSensor, SensorManager.SENSOR_DELAY_FASTEST);

                        // The Elevation field is looked up by title, so it must already be
                        // registered above or the tracker gets null.
                        pressureTracker.elevation = (Elevation) mainService.getField(Elevation.title);
                    }
                }
            }
            // Without the service, a sensor manager or a pressure sensor, the tracker is still
            // added, just with no listener.
            ArrayList changedTasks = tracker.sources;
            changedTasks.add(pressureTracker);
            Collections.sort(changedTasks, new SortOrder(0));
        }

        appStateHolder = AppStateHolder.getInstance();
        // The tracker is registered after its source list is settled, and stopAll unregisters it.
        appStateHolder.register(tracker);

        TrackerHolder trackerHolder = TrackerHolder.getInstance();
        trackerHolder.lastSample = new ElevationSample();

        // register for orientation sensor callbacks
        if (GradeTracker.instance == null) {
            GradeTracker.instance = new GradeTracker();
        }
        GradeTracker gradeTracker = GradeTracker.instance;
        // The shared tracker is reused if one exists, but its sensors and listener are looked up
        // anew on every onCreate.
        gradeTracker.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        gradeTracker.gyroscope = gradeTracker.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        gradeTracker.accelerometer = gradeTracker.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gradeTracker.magnetometer = gradeTracker.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        SensorDispatcher listener = new SensorDispatcher(0, gradeTracker);
        gradeTracker.sensorListener = listener;
        Sensor accelerometer = gradeTracker.accelerometer;
        if (accelerometer != null) {
            // Accelerometer and magnetometer report at the normal rate and the rotation vector at
            // the fastest. A sensor the device lacks is simply not registered.
            gradeTracker.sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        Sensor magnetometer = gradeTracker.magnetometer;
        if (magnetometer != null) {
            gradeTracker.sensorManager.registerListener(gradeTracker.sensorListener, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        Sensor rotationSensor = gradeTracker.gyroscope;
        if (rotationSensor != null) {
            gradeTracker.sensorManager.registerListener(gradeTracker.sensorListener, rotationSensor, SensorManager.SENSOR_DELAY_FASTEST);
        }

        // The grade tracker also listens for session changes and is scheduled on the tick
        // scheduler.
        SessionManager.getInstance().addListener(gradeTracker);
        TickScheduler.runLater(gradeTracker, true);

        RadarManager radarManager = RadarManager.getInstance();
        // stopAll removes this listener and cancels the radar's timer.
        SessionManager.getInstance().addListener(radarManager);

        // choose the location source for the device
        if (PermissionHelper.isHammerhead()) {
            // The device check decides which location source subclass serves the ride. Both are
            // GpsLocationSource, so the rest of the class treats them alike.
            this.locationSource = new KarooSensorHandler(this);
        } else {
            this.locationSource = new GpsLocationSource(this);
        }
        // From here on, the app state holder and runWithService see a real location source. A
        // location that is already known is published at once.
        appStateHolder.locationSource = this.locationSource;
        Location loc = this.locationSource.currentLocation();
        if (null != loc) {
            appStateHolder.publishLocation(loc);
        }

        EventHandler handler1 = new EventHandler(12, this);
        // The subscription goes into disposables, so stopAll unregisters it.
        lastEvent = Scheduler.bus.subscribe(handler1);
        this.disposables.add(lastEvent);

        app.sensors.DeviceManager reconnectManager = app.sensors.DeviceManager.getInstance();
        // The reconnect manager gets its own weak reference to the service.
        reconnectManager.serviceRef = new WeakReference<>(this);

        WeakReference wr = new WeakReference<>(this);
        // stopAll registers an empty weak reference in this same buffer.
        xApp.buffer.register(wr);

        Intent serviceIntent = IntentWithAction.withAction("mainServiceStarted");
        // Tells other components the service is up, once the fields and sources above exist.
        this.sendBroadcast(serviceIntent);

        // Runs on a new plain thread, not on the receiver thread.
        Thread tSender = new Thread(new io.realm.N_2(7, xApp));
        tSender.start();

        Runnable mainRun = new RunTask(4);
        PermissionHelper.runOnMainThread(mainRun);

        Handlers.getInstance();

        // resume an unfinished session
        if (SessionBuffer.hasUnfinishedSession()) {

            SessionHelper.getInstance();
            ElapsedTime time = this.elapsedTime;
            // The elapsed-time field is scheduled a second time for the resumed session.
            TickScheduler.runLater(time, true);
            elapsedClock.onStop();

            MainService mainSvc = MainService.getService();
            MovingTimeField movingTImeField;
            if (mainSvc != null) {
                // Looked up by key through the running service. When there is no service or no
                // such field, the start is skipped.
                movingTImeField = (MovingTimeField) mainSvc.getField(MovingTimeField.key);
            } else {
                movingTImeField = null;
            }
            if (movingTImeField != null) {
                movingTImeField.start();
            }
            // Starts location updates with no follow-up task.
            runWithService(null);

            // reconnect paired devices every 6 minutes
            app.sensors.DeviceManager reconnectManagerLocal = app.sensors.DeviceManager.getInstance();
            // The reconnect timer starts only when the manager has had at least one request.
            if (reconnectManagerLocal.requestCount >= 1) {
                reconnectManagerLocal.startTimer(360000L);
            }
        }

        Runnable devConnected = new ServiceTask(this, 2);
        PermissionHelper.runOnMainThread(devConnected);
    }

    // method: run when service is being destroyed
    @Override
    public final void onDestroy() {

        // call super on destroy
        super.onDestroy();

        // call finalize
        System.runFinalization();
        Runtime.getRuntime().gc();

        AppStateHolder appStateHolder = AppStateHolder.getInstance();

        // Unregisters the location-packet subscription made in onCreate and clears the slot, so a
        // later onCreate finds nothing to unregister.
        ListenerRegistration lastEvent = (ListenerRegistration) appStateHolder.pendingTask;
        if (null != lastEvent) {
            lastEvent.unregister();
            appStateHolder.pendingTask = null;
        }

        // clear recent events queue
        ObjectRingBuffer recentEvents = (ObjectRingBuffer) appStateHolder.recentEvents;
        // The recent-event buffer is emptied before the holder instance is dropped.
        recentEvents.clear();
        AppStateHolder.instance = null;

        // remove the foreground notification
        NotificationManager notificationManager = getNotificationManager();
        // Uses the id that onStartCommand passes to startForeground below API level 29.
        notificationManager.cancel(77468154);
    }

    // method: handle the foreground and stop commands
    @Override
    public final int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2) {

        // A null intent or a null action counts as the empty string, which matches neither
        // command.
        String action = (paramIntent == null) ? "" : paramIntent.getAction();
        if (action == null) {
            action = "";
        }

        // Actions are matched by substring, and foreground is tested first, so an action
        // containing both words only does the foreground part.
        if (action.contains("foreground")) {

            // Runs once per service instance. After the builder exists, repeated foreground
            // commands go straight to the return.
            if (null == notificationBuilder) {

                // add the foreground notification builder if it doesn't exist
                Context context = getApplicationContext();
                int apiLevel = Build.VERSION.SDK_INT;

                // Notification channels exist from API level 26, so there the channel is created
                // and the helper builds the notification. Older levels use the plain builder.
                if (apiLevel >= 26) {
                    NotificationChannel channel = NotificationHelper.createChannel();
                    NotificationHelper.configureChannel(channel);
                    NotificationManager notificationMngr = getNotificationManager();
                    notificationMngr.createNotificationChannel(channel);
                    notificationBuilder = NotificationHelper.build(context);
                    NotificationHelper.attach(notificationBuilder);
                    notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
                    notificationBuilder.setCategory(Notification.CATEGORY_PROGRESS);
                    notificationBuilder.setOngoing(true);
                } else {
                    notificationBuilder = new Notification.Builder(context);
                }

                // A drawable that is already a bitmap is used as is, and any other drawable is
                // drawn onto a new ARGB_8888 bitmap.
                Drawable imageResource = getResources().getDrawable(2131755008, null);
                Bitmap bitmap;
                if (imageResource instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) imageResource;
                    bitmap = bitmapDrawable.getBitmap();
                } else {
                    int width = imageResource.getIntrinsicWidth();
                    // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without a
                    // size, and createBitmap rejects sizes below 1, so both dimensions are raised
                    // to at least 1.
                    if (width <= 0) {
                        width = 1;
                    }
                    int height = imageResource.getIntrinsicHeight();
                    if (height <= 0) {
                        height = 1;
                    }
                    bitmap = Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    imageResource.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    imageResource.draw(canvas);
                }
                notificationBuilder.setLargeIcon(bitmap);
                notificationBuilder.setSmallIcon(2131231254);
                notificationBuilder.setContentTitle("Xert Service Running");
                Intent notificationIntent;

                // Tapping the notification opens LoginActivity as if it were launched from the
                // home screen.
                notificationIntent = new Intent(context, LoginActivity.class);
                notificationIntent.setAction(Intent.ACTION_MAIN);
                notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                // The pending intent is marked immutable, since newer Android versions require a
                // mutability flag.
                int flags = PendingIntent.FLAG_IMMUTABLE;
                PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, flags);
                notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
                notificationBuilder.setContentIntent(intent);
                notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
                notificationBuilder.setOnlyAlertOnce(true);

                // From API level 29 the foreground call carries service types. Data sync is always
                // included, location only with location permission, and connected device only with
                // Bluetooth permission; with both permissions granted the value is DATA_SYNC |
                // LOCATION | CONNECTED_DEVICE.
                if (apiLevel >= 29) {
                    int typeFlags = ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC;
                    boolean hasLocationPerm = PermissionHelper.hasLocationPermission(this);
                    if (hasLocationPerm) {
                        typeFlags |= ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION;
                    }
                    boolean hasBluetoothPerm = PermissionHelper.hasBluetoothPermissions(this);
                    if (hasBluetoothPerm) {
                        typeFlags |= ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE;
                    }
                    Notification builtNotification = null;
                    if (null != notificationBuilder) {
                        builtNotification = notificationBuilder.build();
                    }
                    ForegroundCompat.startForeground(this, builtNotification, typeFlags);
                } else {
                    int notificationId = 77468154; // unique number for this notification
                    Notification builtNotification = null;
                    if (null != notificationBuilder) {
                        builtNotification = notificationBuilder.build();
                    }
                    this.startForeground(notificationId, builtNotification);
                }
            }

        } else if (action.contains("stop")) {

            // stopAll ends by calling stopSelf.
            stopAll();
        }

        // START_NOT_STICKY
        int startType = 2;
        // With this value the system does not recreate the service after killing it unless start
        // intents are still pending.
        return startType;
    }

    // method: stop all services
    public final void stopAll() {

        // clear the service reference in the app
        XertApp xApp = (XertApp) getApplicationContext();
        // Only the app's reference is cleared. The static instance references keep pointing at
        // this service, so getService still returns it.
        xApp.setServiceRef(null);

        WeakReference xertDataService = new WeakReference<>(null);
        // Registers an empty weak reference in the buffer where onCreate registered one to this
        // service.
        xApp.buffer.register(xertDataService);

        app.sensors.DeviceManager.getInstance().release();

        // unregister disposable listeners
        for (Object o : disposables) {
            // Entries are cast to ListenerRegistration, and a null entry is skipped.
            ListenerRegistration h1Observer = (ListenerRegistration) o;
            if (h1Observer != null) {
                h1Observer.unregister();
            }
        }
        // Cleared so that a second stopAll does not unregister the same subscriptions again.
        this.disposables.clear();

        String threadStr = Thread.currentThread().toString();

        // shut down the app's executor
        Context servcContext = this.getApplicationContext();
        if (servcContext instanceof XertApp) {
            XertApp xertApplication = (XertApp) servcContext;
            // shutdownNow interrupts running tasks and drops queued ones, and this executor then
            // refuses new tasks.
            xertApplication.getExecutor().shutdownNow();
        }


        // stop all data fields
        Iterator fieldIter = this.dataFields.values().iterator();
        while (fieldIter.hasNext()) {
            Object dataFieldObjectStr = fieldIter.next();
            DataField dataField = (DataField) dataFieldObjectStr;
            // Every registered field is stopped, matching the start that registerField gave it.
            dataField.stop();
        }

        // Each manager and source is stopped only if onCreate created it. Unlike the sound player,
        // their references are kept.
        if (this.bleScanManager != null) {
            this.bleScanManager.stop(this);
        }

        if (this.deviceManager != null) {
            this.deviceManager.stop(this);
        }

        if (this.antDeviceManager != null) {
            this.antDeviceManager.stop(this);
        }

        if (this.antRadioManager != null) {
            this.antRadioManager.stop(this);
        }

        if (this.locationSource != null) {
            this.locationSource.stop(this);
        }

        if (this.powerHub != null) {
            this.powerHub.stop(this);
        }

        if (this.dispatcher != null) {
            // The dispatcher's target is cast to RideSession, which holds because onCreate set it
            // to one.
            RideSession ride = (RideSession) this.dispatcher.target;
            ride.reset();
        }

        // release the sound player
        if (this.soundPlayer != null) {
            this.soundPlayer.stop(this);
            this.soundPlayer = null;
        }

        SessionManager sessionManager = SessionManager.getInstance();
        ((ArrayList) MovementMonitor.getInstance().powerListeners).remove(sessionManager);
        sessionManager.startAutoStart(false);
        SessionManager.instance = null;

        // unregister the battery receivers and cancel the polling timer
        if (BatteryTrackerHolder.instance == null) {
            BatteryTrackerHolder.instance = new BatteryTrackerHolder(this);
        }
        BatteryTrackerHolder batteryHolder = BatteryTrackerHolder.instance;
        // The receivers are unregistered through the service the holder remembers. When that
        // service is gone, they are only dropped, not unregistered.
        Context batteryContext = (MainService) ((WeakReference) batteryHolder.serviceRef).get();
        BatteryReceiver chargeReceiver = (BatteryReceiver) batteryHolder.chargeReceiver;
        if (chargeReceiver != null) {
            if (batteryContext != null) {
                batteryContext.getApplicationContext().unregisterReceiver(chargeReceiver);
            }
            batteryHolder.chargeReceiver = null;
        }
        BatteryReceiver levelReceiver = (BatteryReceiver) batteryHolder.levelReceiver;
        if (levelReceiver != null) {
            if (batteryContext != null) {
                batteryContext.getApplicationContext().unregisterReceiver(levelReceiver);
            }
            batteryHolder.levelReceiver = null;
        }
        // The poll timer is cancelled and cleared before the holder itself is discarded.
        ScheduledTimer pollTimer = (RepeatingTimer) batteryHolder.pollTimer;
        if (pollTimer != null) {
            pollTimer.cancel();
            batteryHolder.pollTimer = null;
        }
        BatteryTrackerHolder.instance = null;

        // stop movement detection
        MovementMonitor movementMonitor = MovementMonitor.getInstance();
        ArrayList detectors = (ArrayList) movementMonitor.detectors;
        MovementSource movementSource;
        // Each movement detector is stopped before the list is cleared and the monitor dropped.
        for (int i = 0; i < detectors.size(); ++i) {
            movementSource = (MovementSource) detectors.get(i);
            movementSource.stop();
        }
        detectors.clear();
        movementMonitor.moving = false;
        MovementMonitor.instance = null;

        ElevationTracker elevationTracker = ElevationTracker.getInstance();
        // Undoes onCreate's registration with the app state holder, then closes every source,
        // including the pressure tracker when one was added.
        AppStateHolder.getInstance().unregister(elevationTracker);
        ArrayList sources = elevationTracker.sources;
        for (Object source : sources) {
            ((ElevationSource) source).close();
        }
        sources.clear();
        ElevationTracker.me = null;

        GradeTracker gradeTracker = GradeTracker.instance;
        if (gradeTracker != null && gradeTracker.sensorManager != null) {
            // Unregistering a listener without a sensor argument removes it from every sensor it
            // was registered for.
            gradeTracker.sensorManager.unregisterListener(gradeTracker.sensorListener);
        }

        SensorDataManager sensorDataManager = SensorDataManager.getInstance();

        // cancel timers
        ScheduledTimer sensorSource = sensorDataManager.sensorSource;
        if (sensorSource != null) {
            sensorSource.cancel();
            sensorDataManager.sensorSource = null;
        }
        synchronized (SensorDataManager.getInstance()) {

            // wait while data is still being written
            if (sensorDataManager.running.get()) {
                try {
                    SensorDataManager.getInstance().wait(3000L);
                } catch (Exception ex) {
                }
            }
        }

        SensorDataManager.instance = null;

        app.session.SessionManager virtualRouteManager = app.session.SessionManager.getInstance();
        // Cancels the route manager's timers and undoes the loaded flag set in onCreate.
        virtualRouteManager.cancelTimers();
        virtualRouteManager.loaded = false;

        SessionRegistry sessRegistry = SessionRegistry.getInstance();
        sessRegistry.unsubscribe();

        PermissionHelper.runOnMainThread(new ActionTask(6));

        TrackerHolder.getInstance();

        RadarManager radarManager = RadarManager.getInstance();
        sessionManager = SessionManager.getInstance();

        // remove the listener for session start and end
        sessionManager.removeListener(radarManager);

        // The radar's own timer is cancelled after the radar stops listening for sessions.
        ScheduledTimer paramTimer = radarManager.timer;
        if (null != paramTimer) {
            paramTimer.cancel();
            radarManager.timer = null;
        }

        // quitSafely lets messages that are already due finish before the looper stops. A
        // HandlerThread cannot be started twice, so this service instance cannot reuse it.
        this.receiverThread.quitSafely();

        // stop the app service
        stopSelf();
    }

    // method: get field from hash map
    public final DataField getField(String fieldName) {
        // Null for a title that was never registered, such as Grade.title on a device without
        // grade support.
        return (DataField) this.dataFields.get(fieldName);
    }

    // method: get notification manager from main service
    public final NotificationManager getNotificationManager() {

        // cache if not cached
        if (this.notificationManager == null) {
            // Looked up once through the application context and reused after that.
            Context context = this.getApplicationContext();
            String notificationService = "notification";
            Object service = context.getSystemService(notificationService);
            this.notificationManager = (NotificationManager) service;
        }
        return this.notificationManager;
    }

    // method: get wheel circumference from the wheel size setting
    public final double getWheelSize() {

        // Reads the wheel size from the dispatcher's ModelHolder, so the dispatcher must be wired
        // as in onCreate. A value of 700 gives 700 / 1000 × π ≈ 2.199.
        double wheelSize = ((PersistedSetting) ((EventBuilder) ((ModelHolder) this.dispatcher.source).builder).setting).value;
        double circumference = wheelSize / 1000.0 * Math.PI;
        return circumference;
    }

    // method: ensure ant receiver is initialized
    public final void ensureAntRadio() {

        // Returns early once a radio exists, so repeated calls create at most one, and also while
        // no ANT device manager exists.
        if (this.antRadioManager != null || this.antDeviceManager == null) {
            return;
        }

        boolean antSupport = AntSupport.isSupported();
        if (antSupport) {

            boolean hammerHead = PermissionHelper.isHammerheadK2();
            if (!hammerHead) {
                PermissionHelper.isHammerhead();
            }
            // Created only when AntSupport reports support. Otherwise the field stays null and a
            // later call tries again.
            this.antRadioManager = new AntRadioManager(this, this.antDeviceManager);
        }
    }

    // method: update device connection state
    public final void updateDeviceState(int state, int sensorType, Workout workout) {

        // if workout is null, return
        if (workout == null) {
            return;
        } else {

            // check if we have a device name
            String deviceName = workout.getName();
            // A missing workout, a null or empty name, or a null key ends the call before anything
            // is recorded.
            if (deviceName != null && !deviceName.isEmpty()) {

                String deviceAddress = workout.getKey();
                if (deviceAddress == null) {
                    return;
                } else {

                    // The previous state is read before anything is written for this device.
                    Integer oldState = (Integer) this.lastStates.get(deviceAddress);

                    // track the last value sent for this device
                    this.lastValues.put(deviceAddress, sensorType);

                    // continue only if the state changed
                    if (oldState == null || oldState != state) {
                        // A new or changed state is remembered and persisted under the device key.
                        // State 3 sent twice in a row is therefore stored and notified only once.
                        this.lastStates.put(deviceAddress, state);

                        // store the state of this device
                        AppSettings appSettings = AppSettings.getInstance();
                        appSettings.getSettings().putInt(deviceAddress, state);

                        String notificationStr;
                        Context context;
                        // States 1 to 5 each pick their own message, formatted with the device
                        // name. Any other state leaves the text null.
                        switch (state) {
                            case 0x01:
                                context = this;
                                notificationStr = String.format(context.getString(2131952255), deviceName);
                                break;
                            case 0x02:
                                context = this;
                                notificationStr = String.format(context.getString(2131952256), deviceName);
                                break;
                            case 0x03:
                                context = this;
                                notificationStr = String.format(context.getString(2131952258), deviceName);
                                break;
                            case 0x04:
                                context = this;
                                notificationStr = String.format(context.getString(2131952257), deviceName);
                                break;
                            case 0x05:
                                context = this;
                                notificationStr = String.format(context.getString(2131952259), deviceName);
                                break;
                            default:
                                notificationStr = null;
                                break;
                        }

                        // show the message on the main thread unless the device is connected
                        if (!workout.isConnected()) {
                            // Posted to the main thread, possibly with null text, only while the
                            // workout reports it is not connected.
                            Runnable uiTask = new j_2(this, 17, notificationStr);
                            PermissionHelper.runOnMainThread(uiTask);
                        }
                    }
                }
            }
        }
    }

    // method: register field
    public final synchronized void registerField(String fieldTitle, DataField dataField) {

        // The map entry is written first, then waiting listeners are attached, then the name is
        // set and the field started.
        this.dataFields.put(fieldTitle, dataField);
        z_2 pendingListeners;

        // move any pending listeners to this data field
        pendingListeners = MainService.pendingListeners;
        // Waiting listeners are removed from the static map as they are attached, so each one goes
        // only to the first field registered under that title.
        if (pendingListeners.a.containsKey(fieldTitle)) {
            Set listeners = (Set) pendingListeners.a.remove(fieldTitle);

            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                DataFieldListener listener = (DataFieldListener) iterator.next();
                dataField.addListener(listener);
            }
        }
        // The name is set before start, so the field knows its title when it starts.
        dataField.name = fieldTitle;
        dataField.start();
    }

    // method: pass the device record to the manager that handles its type
    public final void routeDevice(DeviceRecord deviceRecord) {

        // The first matching type wins (ANT numbers to the ANT+ manager, raw ANT numbers to the
        // radio, ANT cable to the device manager); a record matching none of them is offered to
        // both the power hub and the location source.
        if (deviceRecord.isMac()) {

            // The BLE scan manager is used without a null check, so onCreate must have run. Every
            // branch follows the same pattern: ask the manager with j, and call v only when that
            // yields a workout.
            A0_2 bleManager = this.bleScanManager;
            Workout workout = bleManager.j(deviceRecord);
            if (workout != null) {
                bleManager.v(workout);
            }
        } else if (deviceRecord.isAntNumber()) {

            A0_2 antManager = this.antDeviceManager;
            if (antManager != null) {
                Workout workout = antManager.j(deviceRecord);
                if (workout != null) {
                    antManager.v(workout);
                }
            }
        } else if (deviceRecord.isAntNumberRaw()) {

            A0_2 radioManager = this.antRadioManager;
            if (radioManager != null) {
                Workout workout = radioManager.j(deviceRecord);
                if (workout != null) {
                    radioManager.v(workout);
                }
            }
        } else if (deviceRecord.isAntCable()) {

            A0_2 legacyBrowser = this.deviceManager;
            if (legacyBrowser != null) {
                Workout workout = legacyBrowser.j(deviceRecord);
                if (workout != null) {
                    legacyBrowser.v(workout);
                }
            }
        } else if (deviceRecord.isGpsSpeed()) {

            A0_2 gpsInfo = this.locationSource;
            if (gpsInfo != null) {
                Workout workout = gpsInfo.j(deviceRecord);
                if (workout != null) {
                    gpsInfo.v(workout);
                }
            }
        } else {

            // A record matching no type is offered to the power hub and then to the location
            // source. Both may take it, and neither is null-checked.
            A0_2 powerManager = this.powerHub;
            Workout workout = powerManager.j(deviceRecord);
            if (workout != null) {
                powerManager.v(workout);
            }

            A0_2 gpsInfo = this.locationSource;
            workout = gpsInfo.j(deviceRecord);
            if (workout != null) {
                gpsInfo.v(workout);
            }
        }
    }

    // The running service and its fields under the other names the app uses.
    public static MainService getInstance() { return getService(); }
    /**
     * Each static alias returns null exactly when getService does.
     */
    public static MainService instance() { return getService(); }
    public static MainService getActive() { return getService(); }
    public static MainService g() { return getService(); }
    /**
     * Typed as Context, for callers that only need a context.
     */
    public static Context getContext() { return getService(); }
    public static MainService getFieldRegistry() { return getService(); }
    public static DataField getDataField(String title) { return findFieldStatic(title); }
    public static DataField findField(String title) { return findFieldStatic(title); }
    public static DataField getComponent(String title) { return findFieldStatic(title); }
    /**
     * The instance-side aliases go to getField and registerField, so registering through them also
     * starts the field and attaches any waiting listeners.
     */
    public final DataField findService(String title) { return getField(title); }
    public final DataField c(String title) { return getField(title); }
    public final void register(String title, DataField field) { registerField(title, field); }
    public final void registerDataField(String title, DataField field) { registerField(title, field); }
    public final double getWheelCircumference() { return getWheelSize(); }

    /** Created on first use, with the athlete's parameters and the ride's fatigue model. */
    public final synchronized ShiftController getShiftController() {
        // Synchronized, so two threads asking at once still share one controller. receivers()
        // calls it too.
        if (shiftController == null) {
            shiftController = new ShiftController(this);
        }
        return shiftController;
    }

    /** A measurement registered again under the same reference tells its old one to move on. */
    public final synchronized void registerMeasurement(String reference, Measurement measurement) {
        // The reference is stamped on the measurement before it enters the map. LinkedHashMap
        // keeps a key's first position when the key is put again, so re-registering "Temperature"
        // after "Wind" leaves "Temperature" first. The replaced measurement is told its reference,
        // while putting the same object again tells no one.
        measurement.id = reference;
        Measurement old = measurements.put(reference, measurement);
        if (old != null && old != measurement) {
            old.replace(reference);
        }
    }

    public final synchronized Measurement getMeasurement(String reference) {
        // Null for a reference that was never registered.
        return measurements.get(reference);
    }

    /** Same order and length as getMeasurementReferenceArray. */
    public final synchronized Measurement[] getMeasurementArray() {
        // Each call copies under this service's lock, but a registration between two separate
        // calls can still make the two arrays differ.
        return measurements.values().toArray(new Measurement[0]);
    }

    public final synchronized String[] getMeasurementReferenceArray() {
        return measurements.keySet().toArray(new String[0]);
    }

    public final void updateDevice(DeviceRecord deviceRecord) { routeDevice(deviceRecord); }
    public final void onDeviceChanged(DeviceRecord deviceRecord) { routeDevice(deviceRecord); }

    /** Closing the service on a crash stops all its work. */
    public final void close() { stopAll(); }

    /**
     * The app let its last foreground tag go (also asked once the service has started): the service
     * stops as on the "stop" command while no screen holds a tag.
     */
    public final void onReady() {
        // activeTags is read from the app, and while any tag is held the call does nothing.
        if (((XertApp) getApplicationContext()).activeTags.isEmpty()) {
            stopAll();
        }
    }

    /** Runs the task on the main thread while a service runs. */
    public static void post(Runnable task) {
        // With no service the task is dropped, not queued.
        if (getService() != null) {
            PermissionHelper.runOnMainThread(task);
        }
    }

    /** Starts or stops the location updates of the running service. */
    public static void enableGps(Context context, boolean enable) {
        // Returns without action when there is no service, no source, or the source's started flag
        // already equals enable. With enable false, the source's c method is called instead of
        // start.
        MainService service = getService();
        GpsLocationSource source = service != null ? service.locationSource : null;
        if (source == null || source.started == enable) {
            return;
        }
        if (enable) {
            source.start(service);
        } else {
            source.c(service);
        }
    }

    public final boolean isGPSEnabled() {
        // False while there is no location source.
        return this.locationSource != null && this.locationSource.started;
    }

    public final synchronized com.velvono.xertebc.measurements.ride.ElapsedTimeMeasurement elapsedTimeMeasurement() {
        if (elapsedTimeMeasurement == null) {
            elapsedTimeMeasurement = new com.velvono.xertebc.measurements.ride.ElapsedTimeMeasurement(this);
        }
        return elapsedTimeMeasurement;
    }

    public final synchronized com.velvono.xertebc.measurements.ride.MovingTimeMeasurement movingTimeMeasurement() {
        if (movingTimeMeasurement == null) {
            movingTimeMeasurement = new com.velvono.xertebc.measurements.ride.MovingTimeMeasurement();
        }
        return movingTimeMeasurement;
    }

    /** The elapsed and moving time tick again from the activity's stored start. */
    public final void startActivityTimers() {
        // Both measurements are created on first use, so this can run before either was requested.
        elapsedTimeMeasurement().kick();
        movingTimeMeasurement().kick();
    }

    /** At an activity's start every data field drops what it showed for the previous one. */
    public final void prepareForActivity() {
        // Fields are reset in place and stay registered, unlike in stopAll, which stops them.
        for (Object field : this.dataFields.values()) {
            ((DataField) field).reset();
        }
    }

    public final void stopActivityTimers() {
        // Calling this before the start creates both measurements only to close them.
        elapsedTimeMeasurement().close();
        movingTimeMeasurement().close();
    }

    public final void startRadio() { ensureAntRadio(); }

    /**
     * A device's battery zone (1 full to 5 empty) and percentage: the last zone is the device
     * state whose message says its battery is low; the others tell nothing.
     */
    public final void setZone(int zone, int percent, Workout device) {
        // Only zone 5 reaches updateDeviceState, as state 5, with the percentage in the sensorType
        // slot. Zone 5 at 12 % records 12 in lastValues and notifies once until the state changes.
        if (zone == 5) {
            updateDeviceState(5, percent, device);
        }
    }

    /** An outdoor session needs the location updates. */
    public static void prepareOutdoor(ActionTask task) { runWithService(task); }

    public final void postBreakthroughNotification(double mpa, double power) {
        // Runs on the main thread, with both values passed on unchanged.
        PermissionHelper.runOnMainThread(new app.ui2.BreakthroughBroadcaster(this, mpa, power));
    }

    /** Tells the workout panels the next interval starts shortly. */
    public final void postNextIntervalWarning() {
        sendBroadcast(IntentWithAction.withAction("intervalTenSecondWarning"));
    }

    /** Keeps the device's battery state and tells the screens. */
    public final void postBatteryMessage(int state, com.velvono.xertebc.Receiver.Receiver.DeviceImpl device) {
        // Writes and reads both lock the map itself, so a listener that calls
        // batteryStatusForDeviceWithId after this broadcast sees the value put here.
        synchronized (batteryStates) {
            batteryStates.put(device.getDeviceIdentifier(), state);
        }
        // The broadcast carries no extras, so receivers ask for each device's state by identifier.
        sendBroadcast(IntentWithAction.withAction("batteryStatusEvent"));
    }

    /** 0 while the device has reported nothing. */
    public final int batteryStatusForDeviceWithId(String id) {
        synchronized (batteryStates) {
            Integer state = batteryStates.get(id);
            // An unknown identifier gives 0, the same as a reported 0.
            return state != null ? state : 0;
        }
    }

    /** Held here: the heart-rate listeners are kept weakly. */
    public com.calvifen.observer.HeartRateDataEventListener receiverHeartRate;

    /**
     * Synchronized and filled only while empty, so the three receivers, the heart-rate listener
     * and the power subscription are set up once per service instance. Later calls return the same
     * list.
     */
    public final synchronized ArrayList<com.velvono.xertebc.Receiver.Receiver> receivers() {
        if (receivers.isEmpty()) {
            // The order is fixed as BLE, ANT, then GPS, and every loop over receivers() follows
            // it.
            receivers.add(new com.velvono.xertebc.Receiver.BleMultiprocessReceiver(this));
            receivers.add(new com.velvono.xertebc.Receiver.AntReceiver(this));
            // Building the GPS receiver creates the shift controller if it does not exist yet.
            receivers.add(mGpsReceiver = new com.velvono.xertebc.Receiver.GpsReceiver(this, getShiftController()));
            // What they parse reaches the ride: heart rate as its samples and its "Heart Rate"
            // measurement, power on its power bus.
            registerMeasurement("Heart Rate", new com.velvono.xertebc.measurements.ride.HeartRateMeasurement());
            receiverHeartRate = new com.calvifen.observer.HeartRateDataEventListener() {
                @Override
                public void onEvent(Parser.HeartRateDataEvent event) {
                    // Each heart-rate reading is wrapped and published against serviceRef, which
                    // onCreate sets to the same weak reference as instance.
                    new app.sensors2.DoubleConstant(event.getData()).publishWeak(serviceRef);
                }
            };
            // Only numeric power reaches the ride: NaN events are dropped by filteredPowerData
            // before a PowerMeter is pushed on dataSink.
            filteredPowerData.subscribe(event -> dataSink.b(new app.sensors2.PowerMeter(event.getData(), this)));
        }
        return receivers;
    }

    public final void startScan() {
        // Calling either scan method creates the receivers on first use.
        for (com.velvono.xertebc.Receiver.Receiver receiver : receivers()) {
            receiver.startScan(this);
        }
    }

    public final void stopScan() {
        for (com.velvono.xertebc.Receiver.Receiver receiver : receivers()) {
            receiver.stopScan();
        }
    }

    /** Every device any receiver finds or changes, until disposed. */
    public final io.reactivex.rxjava3.disposables.Disposable observeDeviceScan(io.reactivex.rxjava3.functions.Consumer<com.velvono.xertebc.Receiver.Receiver.Device> onDevice) {
        // Gathers each receiver's devicesFound stream. The merged stream emits from whichever
        // receiver finds a device, converted to its view item, and disposing the result cancels
        // every source at once.
        ArrayList<Observable<com.velvono.xertebc.Receiver.Receiver.DeviceImpl>> found = new ArrayList<>();
        for (com.velvono.xertebc.Receiver.Receiver receiver : receivers()) {
            found.add(receiver.devicesFound);
        }
        return Observable.merge(found).map(com.velvono.xertebc.Receiver.Receiver.DeviceImpl::getViewItem).subscribe(onDevice);
    }

    public final void updateDevice(com.velvono.xertebc.Receiver.Receiver.Device device) {
        // The device is passed to every receiver in order, not just to the first one that knows
        // it.
        for (com.velvono.xertebc.Receiver.Receiver receiver : receivers()) {
            receiver.updateDevice(this, device);
        }
    }

    /** Tells the screens, with the message as notification text. */
    public final void didConnectDevice(com.velvono.xertebc.Receiver.Receiver.Device device, String message) {
        Intent intent = IntentWithAction.withAction("externalDeviceConnected");
        intent.putExtra("notificationText", message);
        sendBroadcast(intent);
    }

    /** True once the device's power parser has seen readings from both sides. */
    public final boolean isDeviceDualSidedPowermeter(com.velvono.xertebc.Receiver.Receiver.Device device) {
        for (com.velvono.xertebc.Receiver.Receiver receiver : receivers()) {
            // The first receiver whose copy of the device has a Power parser decides. A device
            // that no receiver knows, or that has no such parser, gives false.
            com.velvono.xertebc.Receiver.Receiver.DeviceImpl impl = receiver.getDeviceImpl(device);
            com.velvono.xertebc.Receiver.BleParser.Power power = impl != null ? impl.get_parser(com.velvono.xertebc.Receiver.BleParser.Power.class) : null;
            if (power != null) {
                return power.is_double_sided_powermeter;
            }
        }
        return false;
    }
}
