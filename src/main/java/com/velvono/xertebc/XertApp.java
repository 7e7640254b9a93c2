/*
 * Keeps the process-wide state of the ride app: onCreate sets up the database, settings, network
 * watcher and a two-stage data pipeline, the app keeps a weak link to the running main service,
 * and it holds the recording session that sensor samples and data points flow into. Callers mark
 * work that needs the foreground service with tags; adding a tag while no service is set starts
 * it, and removing the last tag posts a task to the main thread. startActivitySession resets
 * ride-related counters, fields and sensor polling, stores an activity row, then creates the
 * SessionBuffer and sets activityRunning so dispatchEvent begins passing samples. Process start
 * and stop reach the app through its lifecycle observer methods.
 */
package com.velvono.xertebc;

import B4.b_2;

import E5.a_2;

import F5.H_2;
import F5.K_2;
import F5.O_2;
import F5.m_2;

import metrics.ElapsedTime;
import metrics.ElevationGain;
import metrics.Grade;
import metrics.PowerBalance;

import O1.LapController;
import O1.LapPanel;

import route.tracking.AppSettings;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.location.Location;
import android.os.AsyncTask;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.velvono.common.util.Strings;
import com.velvono.xertebc.Utils.IntentWithAction;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.MaterialModule;

import remote.binder.BinderHelper;

import app.sync2.RealmDataPoint;
import app.sync2.SessionBuffer;
import app.sync2.SessionExportTask;

import io.realm.N_2;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.ui2.AppExceptionHandler;
import app.ui2.JsonListConverter;
import app.ui2.MultiCallback;
import app.ui2.NamedThreadFactory;
import app.ui2.RideStateReset;
import app.ui2.ActivityTracker;

import s0.Logger2;

import app.ride.data.DeferredTask;
import app.ride.data.DistanceTracker;
import app.ride.data.NamedTimestamp;
import app.ride.data.SensorDataManager;
import app.ride.data.TrackerHolder;
import com.velvono.xertebc.Model.RealmActivity;

import t4.k_2;
import t4.p_2;

import app.util2.PermissionHelper;
import app.util2.ScheduledTimer;

import app.sensors2.BaseSample;

import y3.l_2;

import state.AppStateHolder;

import tasks.ActionRunnable;
import app.tasks.ElevationSample;

import app.service.ComponentDispatcher;

import app.home.ui.ActionTask;

import app.events.AnalyticsEvent;

import K2.Bootstrapper;

import ui.datafield.DataField;
import ui.datafield.SharedDispatcherHolder;

import Q7.ErrorReporter;

import a1.NetworkUtils;

import app.tasks3.TaskDispatcher;

import app.home.DispatchRunnable;

import app.battery.BatteryMonitor;

import singleton.StringResources;

import app.handler.DispatchHandler;

import l1.DateFormats;

import callback.ResultCallback;

import app.util.AppUtils;

import app.power.RideSession;

public class XertApp extends Application implements LifecycleObserver {

    /**
     * Set near the end of onCreate's setup from PermissionHelper.isHammerhead(); stays false if
     * setup threw before that step.
     */
    public static boolean initialized = false;

    /**
     * Points at null until onCreate replaces it, so getInstance returns null and hasActiveSession
     * returns false before then.
     */
    public static WeakReference<XertApp> instanceRef = new WeakReference<>(null);
    /**
     * Saved in onCreate from the thread default just before crashHandler replaces it.
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    public final AppExceptionHandler crashHandler = new AppExceptionHandler(this);
    /**
     * Subscription made on the pipeline's source observable in onCreate; onTerminate passes it to
     * C5.a_2.b.
     */
    public a_2 subscription;

   /**
    * Source buffer that the pipeline built in onCreate reads from through K_2.
    */
   public final O5.b_2 buffer = new O5.b_2();
   public final MultiCallback eventHandler = new MultiCallback(0, this);
   /** Synchronized: tags come and go on several threads; remove-then-check still holds its lock. */
   public final Set activeTags = Collections.synchronizedSet(new HashSet());

    /**
     * Created during construction through getExecutor, which finds the field still null;
     * getExecutor later replaces it whenever it is null, shut down or terminating.
     */
    public ScheduledThreadPoolExecutor executor = getExecutor();
    /**
     * True only while a started ride is recording; dispatchEvent reads it under its own monitor
     * together with currentSession, and startActivitySession clears it during the reset and sets
     * it once the new session exists.
     */
    public final AtomicBoolean activityRunning = new AtomicBoolean(false);
    /**
     * Null when no ride is recording. Readers copy it into a local first, so a concurrent change
     * cannot turn it null between their check and their use.
     */
    public SessionBuffer currentSession;
    /**
     * Outer stage of the pipeline built in onCreate; subscribe attaches callbacks to it and fails
     * if it is still null.
     */
    public m_2 dataPipeline;
    /**
     * True after the process's ON_START, false after its ON_STOP.
     */
    public boolean inForeground = false;

    /**
     * Weak, so holding it does not keep the service alive; read and replaced under serviceFlag.
     */
    public WeakReference<MainService> serviceRef = new WeakReference<>(null);
    /** Each main service as setServiceRef sets it; the latest is replayed to new subscribers. */
    public final io.reactivex.rxjava3.subjects.BehaviorSubject<MainService> serviceUpdates = io.reactivex.rxjava3.subjects.BehaviorSubject.create();
    /**
     * Monitor for service start and handover: addForegroundTag sets it false when it asks for the
     * service, and setServiceRef wakes its waiters.
     */
    public final AtomicBoolean serviceFlag = new AtomicBoolean(true);


    /**
     * Resolves context to its application; returns a reference to null when context is null or the
     * application is not an XertApp, so callers must still null-check get().
     */
    public static WeakReference<XertApp> appRef(Context context) {
        if (context != null) {
            Context a2 = context.getApplicationContext();
            if (a2 instanceof XertApp) {
               return new WeakReference<XertApp>((XertApp) a2);
            }

        }
        return new WeakReference<XertApp>(null);
    }

    /**
     * When the context does not resolve to XertApp the runnable is dropped without error.
     */
    public static void runOnExecutor(Context context, Runnable runnable) {
        if (context != null) {
            Context a2 = context.getApplicationContext();
            if (a2 instanceof XertApp) {
                ((XertApp) a2).getExecutor().execute(runnable);
            }

        }
    }

    public static XertApp getInstance() {
        return instanceRef.get();
    }

    /**
     * False before onCreate has run or while no session is recording.
     */
    public static boolean hasActiveSession() {
        return XertApp.getInstance() != null && XertApp.getInstance().isSessionActive();
    }

    /**
     * Difference between DateFormats.now() and the appStartTime long in settings; a stored 1000
     * and a now of 61000 give 60000.
     */
    public static final long getAppUptime() {
        return (DateFormats.now() - AppSettings.getInstance().getSettings().getLong("appStartTime"));
    }

    /**
     * Calls back synchronously only when context resolves to XertApp; otherwise the callback is
     * never invoked.
     */
    public static void withApp(Context context, callbacks.ResultCallback callback) {
        if (context != null) {
            Context appContext = context.getApplicationContext();
            if (appContext instanceof XertApp) {
                callback.onResultReceived((XertApp) appContext);
            }
        }
    }

    /**
     * The tag is added before the service check, so it counts even when the service is already
     * running. The unlocked read skips the lock when a service is set; the re-read under
     * serviceFlag sees any setServiceRef that finished meanwhile before a "foreground" start is
     * sent.
     */
    public static void addForegroundTag(Context context, String tag) {
        XertApp app = XertApp.appRef(context).get();
        if (app == null) {
            return;
        }
        app.activeTags.add(tag);
        if (app.serviceRef.get() != null) {
            return;
        }
        synchronized (app.serviceFlag) {
            if (app.serviceRef.get() == null) {
                app.serviceFlag.set(false);
                Intent serviceIntent = new Intent(app, MainService.class);
                serviceIntent.setAction("foreground");
                app.startService(serviceIntent);
            }
        }

        Logger2.logState();
    }

    /**
     * Removal and the emptiness check share the set's own lock, the one
     * Collections.synchronizedSet uses, so no add can slip between them. When the set ends empty,
     * DispatchRunnable 15 is posted to the main thread; removing an absent tag from an already
     * empty set posts it too.
     */
    public static void removeForegroundTag(Context appContext, String tag) {
        Logger2.logState();
        XertApp tagApp = XertApp.appRef(appContext).get();
        if (tagApp == null) {
            return;
        }
        Set activeTags = tagApp.activeTags;
        boolean empty;
        synchronized (activeTags) {
            activeTags.remove(tag);
            empty = activeTags.isEmpty();
        }
        if (empty) {
            PermissionHelper.runOnMainThread(new DispatchRunnable(15, tagApp));
        }
    }

    /**
     * Treats the session's sessionId as its start in epoch milliseconds; returns 0 with no
     * session.
     */
    public final long getSessionDuration() {
        SessionBuffer session = currentSession;
        if (session != null) {
            return System.currentTimeMillis() - session.sessionId;
        }
        return 0L;
    }

    /**
     * The session config's name, or null with no session.
     */
    public final String getActivityTag() {
        SessionBuffer session = currentSession;
        if (session != null) {
            return session.config.name;
        }
        return null;
    }

        /**
         * Synchronized so two threads cannot each build a pool. A fresh 4-thread pool replaces one
         * that is null, shut down or terminating, and delayed tasks still queued when a pool shuts
         * down are set not to run.
         */
        public final synchronized ScheduledThreadPoolExecutor getExecutor() {
            ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = this.executor;
            if ((scheduledThreadPoolExecutor == null || scheduledThreadPoolExecutor.isShutdown() || this.executor.isTerminating())) {
                ThreadFactory factory = new NamedThreadFactory();
                this.executor = new ScheduledThreadPoolExecutor(4, factory);
                this.executor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
            }

            return this.executor;
        }

    /**
     * Reads under serviceFlag so it sees the reference setServiceRef last stored.
     */
    public final MainService getServiceRef() {
        synchronized (this.serviceFlag) {
            return this.serviceRef.get();
        }
    }

    /** Runs action once a main service is set: at once when one already is. */
    public final void whenServiceReady(Runnable action) {
        // firstElement takes one service and ends the subscription, so action runs once even when
        // later services arrive.
        serviceUpdates.firstElement().subscribe(service -> action.run());
    }

    public final boolean isSessionActive() {
        return this.currentSession != null;
    }


    /**
     * While the n0.a_2.b flag is false, passes the APK path and data directory to n0.a_2.b. A
     * RuntimeException from getApplicationInfo is swallowed and skips that call; any failure of
     * the call itself is rethrown as a RuntimeException whose message names MultiDex installation.
     */
    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        if (!n0.a_2.b) {
            ApplicationInfo applicationInfo = null;
            try {
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException unused) {
                }
                if (applicationInfo != null) {
                    n0.a_2
                            .b(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir));
                }
            } catch (Exception e) {
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
        }
    }

    /**
     * Drops the point when no session is recording.
     */
    public final void forwardToSession(RealmDataPoint dataPoint) {
        SessionBuffer session = currentSession;
        if (session != null) {
            session.enqueue(dataPoint);
        }

    }

    /**
     * Samples pass only while a session exists and activityRunning is true; the sensor manager
     * sees each sample before the session does.
     */
    public final void dispatchEvent(BaseSample sample) {
            synchronized (this.activityRunning) {
                if (currentSession != null && this.activityRunning.get()) {
                    SensorDataManager.getInstance().onSensorEvent(sample);
                    currentSession.onSample(sample);
                }
            }
    }

    /**
     * Wraps callback in a JsonListConverter subscribed to dataPipeline. A NullPointerException
     * passes through unchanged; any other throwable is reported, handed to onUndeliverableError,
     * then rethrown as a NullPointerException carrying it as cause.
     */
    public final void subscribe(ResultCallback callback) {
            y5.c_2 pipeline = this.dataPipeline;
            Objects.requireNonNull(pipeline);
            JsonListConverter converter = new JsonListConverter(callback);
            a_2 subscription = new a_2(converter);
            try {
                pipeline.a(new O_2(subscription));
            } catch (NullPointerException npe) {
                throw npe;
            } catch (Throwable e) {
                ErrorReporter.report(e);
                StringResources.onUndeliverableError(e);
                NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
                npe.initCause(e);
                throw npe;
            }
        }

    /**
     * Storing the reference and waking threads waiting on serviceFlag happen under one lock. A
     * null service clears the reference but reaches neither the workout controller nor
     * serviceUpdates.
     */
    public final void setServiceRef(MainService service) {
        synchronized (this.serviceFlag) {
            this.serviceRef = new WeakReference<>(service);
            this.serviceFlag.notifyAll();
        }
        if (service != null) {
            // The workout screens' controller acts on the running service.
            com.velvono.xertebc.workout.WorkoutController.instance().init(service);
            serviceUpdates.onNext(service);
        }
    }

    /**
     * Runs on the process's ON_STOP through XertApp_LifecycleAdapter.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)

    public void onAppBackgrounded() {
        BatteryMonitor.getInstance().foregroundApp = null;
        sendBroadcast(IntentWithAction.withAction("appBackgrounded"));
        inForeground = false;
        Logger2.logState();
    }

    /**
     * Runs on the process's ON_START through XertApp_LifecycleAdapter, mirroring
     * onAppBackgrounded.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        BatteryMonitor.getInstance().foregroundApp = this;
        sendBroadcast(IntentWithAction.withAction("appForegrounded"));
        this.inForeground = true;
        Logger2.logState();
    }

    /**
     * Exceptions caught during onCreate's setup; a non-empty list skips the final startup steps.
     */
    public final ArrayList initErrors = new ArrayList();
    public final b_2 objectPool = new b_2(15);

    /**
     * Crash handling and instanceRef are set before anything else, and Realm is initialized before
     * its first getDefaultInstance call. Any exception aborts the rest of setup, is recorded in
     * initErrors and queued for crash reporting.
     */
    @Override
    public final void onCreate() {
        super.onCreate();

        ActivityLifecycleCallbacks activityLifecycleCallback = new ActivityTracker();
        registerActivityLifecycleCallbacks(activityLifecycleCallback);
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this.crashHandler);

        instanceRef = new WeakReference<>(this);
        // The screens' texts read through Strings once it has the app.
        Strings.context = this;
        try {
            // initialize Realm
            synchronized (Realm.class) {
                Realm.O(this);
            }
            if (BinderHelper.sharedInstance == null) {
                BinderHelper.sharedInstance = new BinderHelper(23);
            }
            BinderHelper.sharedInstance.getClass();
            BinderHelper.attachApp(this);
            Realm.getDefaultInstance().close();
            // get settings
            AppSettings.getInstance().getSettings();
            Bootstrapper.start(this);
            // Hands this to ProcessLifecycleOwner's lifecycle, the source of the ON_START and
            // ON_STOP events handled above.
            ProcessLifecycleOwner.w.t.a(this);
            // initialize font icon library
            Iconify.with(new FontAwesomeModule()).with(new MaterialModule());
            // initial network check

            NetworkUtils ntw = NetworkUtils.getInstance();
            ntw.getClass();
            // Set before runLater and before resolve, which reads it back on the next line.
            ntw.appRef = new WeakReference<>(this);
            TaskDispatcher.runLater(ntw, true);
            ntw.receiver = NetworkUtils.resolve(ntw.appRef.get());
            // the weather service the weather screens listen to
            com.velvono.xertebc.weather.Weather.instance().init(this);
            // build the data pipeline on top of the buffer
            this.buffer.getClass();
            D5.c_2.a("bufferSize", 1);
            // H_2 reads through bufferRef, K_2 combines it with buffer, and F5.b_2 wraps that as
            // the observable subscribed here with D5.c_2.d; two m_2 stages with handlers 22 and 23
            // are layered on it, and dataPipeline keeps the outer stage.
            BinderHelper binderHelper = new BinderHelper(4);
            AtomicReference bufferRef = new AtomicReference();
            H_2 referenceSource = new H_2(bufferRef, binderHelper);
            K_2 mappedSource = new K_2(referenceSource, this.buffer, bufferRef, binderHelper);
            y5.b_2 observable = new F5.b_2(mappedSource);
            a_2 subscription = observable.i(D5.c_2.d);
            this.subscription = subscription;
            DispatchHandler dispatchHandler1 = new DispatchHandler(22);
            m_2 pipelineStage1 = new m_2(1, dispatchHandler1, observable);
            DispatchHandler dispatchHandler2 = new DispatchHandler(23);
            m_2 pipelineStage2 = new m_2(2, dispatchHandler2, pipelineStage1);
            this.dataPipeline = pipelineStage2;
            initialized = PermissionHelper.isHammerhead();
            BatteryMonitor batteryMonitor = BatteryMonitor.getInstance();
            PermissionHelper.runOnMainThread(new ActionRunnable(batteryMonitor, 22, this));
        } catch (Exception e) {
            this.initErrors.add(e);
            // report the startup failure to the crash reporter
            p4.b_2 crashlytics = p4.b_2.a();
            // Builds a report task from the exception, the current thread and the time, queues it
            // on the controller's worker, then pushes TRUE into the controller's p property.
            p_2 controller = crashlytics.a.g;
            Thread thread = Thread.currentThread();
            long timestamp = System.currentTimeMillis();
            i2.b_2 reportCallable = new i2.b_2(controller, timestamp, e, thread);
            b_2 worker = controller.e;
            worker.K(new k_2(reportCallable));
            p_2 controller2 = crashlytics.a.g;
            controller2.p.b(Boolean.TRUE);
            l_2 pendingTask = controller2.q.a;
        }
        // Runs only when setup finished without a recorded error.
        if (this.initErrors.isEmpty()) {
            try {
                String versionName = getPackageManager().getPackageInfo(getPackageName(), 128).versionName;
            } catch (Exception e) {
            }

            PermissionHelper.getDeviceModel();
            Logger2.logState();

            // Settings are replaced through DispatchHandler 24 with no follow-up task.
            AppSettings.getInstance().replaceSettings(new DispatchHandler(24), null);


            // ActionTask 20 goes to AsyncTask's shared pool only when a network is connected at
            // startup.
            if (NetworkUtils.isConnected()) {
                AsyncTask.execute(new ActionTask(20));
            }
        }
    }

    /**
     * Undoes onCreate's setup: the pipeline subscription is released, the battery monitor loses
     * its foreground app, the network watcher is stopped with runLater false and its listeners are
     * cleared.
     */
    @Override
    public final void onTerminate() {
        super.onTerminate();
        a_2 activeSubscription = this.subscription;
        activeSubscription.getClass();
        C5.a_2.b(activeSubscription);
        BatteryMonitor.getInstance().foregroundApp = null;
        NetworkUtils ntw = NetworkUtils.getInstance();
        ntw.getClass();
                TaskDispatcher.runLater(ntw, false);
                ArrayList listeners = ntw.listeners;
                if (listeners != null) {
                    listeners.clear();
                }
            Logger2.logState();
        }



    /**
     * With no MainService instance or a null dispatcher this only runs runnable; runnable always
     * runs last, on the calling thread. Otherwise it resets laps, data fields, trackers and sensor
     * polling, records an activity row, creates currentSession, sets activityRunning and starts
     * the dispatcher's session.
     */
    public final void startActivitySession(Runnable runnable) {
        PermissionHelper.getDeviceModel();
        Logger2.logState();

        MainService service = MainService.getInstance();
        if (service != null) {
            if (service.dispatcher == null) {} // null = no-op
            else {
                AppSettings settings = AppSettings.getInstance();
                ComponentDispatcher componentDispatcher = new ComponentDispatcher(10);
                settings.updateSettings(componentDispatcher, null);

                LapController inst = LapController.getController();
                if (inst != null) {
                    inst.setMode(0);
                }

                DataField pb = MainService.findField(PowerBalance.title);
                if (!(pb instanceof PowerBalance)) {
                      pb = new PowerBalance(null);
                  }
                PowerBalance powerBalance = (PowerBalance) pb;
                if (powerBalance != null) {
                    powerBalance.reset();
                }

                AtomicBoolean activityRunning = this.activityRunning;
                // Cleared before the resets so dispatchEvent stops feeding the old session while
                // they run.
                activityRunning.set(false);

                app.sync2.TaskDispatcher session = service.dispatcher;
                RideSession rideSession = (RideSession) session.target;
                if (rideSession != null) {
                    rideSession.reset();
                }
                SharedDispatcherHolder.dispatcher.post(new SharedDispatcherHolder());

                AppStateHolder inst1 = AppStateHolder.getInstance();
                inst1.lastLocation = null;

                TrackerHolder tracker = TrackerHolder.getInstance();
                tracker.sampleCount = 0;
                tracker.primaryBuffer.clear();
                tracker.distanceBase = 0.0;
                tracker.elapsed = 0.0;
                tracker.lastSample = new ElevationSample();

                DataField eg = MainService.findField(ElevationGain.title);
                if (!(eg instanceof ElevationGain)) {
                    eg = null;
                }
                ElevationGain elevationGain = (ElevationGain) eg;
                if (elevationGain != null) {
                    elevationGain.elevationGain = 0.0;
                }

                String gradeKey = Grade.title;
                MainService gradeHost = MainService.getInstance();
                DataField gr = null;
                if (gradeHost != null) {
                    DataField s = gradeHost.findService(gradeKey);
                    if (s instanceof Grade) {
                        gr = (Grade) s;
                    }
                }

                Grade grade = (Grade) gr;
                if (grade != null) {
                    grade.grade = 100.0;
                }

                AppSettings settings2 = AppSettings.getInstance();
                DispatchHandler resetDispatcher = new DispatchHandler(27);
                DeferredTask deferred = new DeferredTask(tracker, 0);
                settings2.updateSettings(resetDispatcher, deferred);

                DistanceTracker.resetDistance();

                // clear sensor readings and restart polling
                SensorDataManager mgr = SensorDataManager.getInstance();

                // Any polling timer is cancelled and forgotten before readings are cleared, so no
                // tick writes into the cleared manager.
                ScheduledTimer existingTimer = mgr.sensorSource;
                if (existingTimer != null) {
                    existingTimer.cancel();
                    mgr.sensorSource = null;
                }


                mgr.reset();
                SensorDataManager.deleteAllReadings();

                mgr.reset();
                SensorDataManager.deleteAllReadings();

                existingTimer = mgr.sensorSource;
                if (existingTimer != null) {
                    existingTimer.cancel();
                    mgr.sensorSource = null;
                }

                // Polls every 1000 ms with N_2 13 over the manager; kept in sensorSource so the
                // next start can cancel it.
                app.util2.RepeatingTimer pollingTimer = ScheduledTimer
                        .startRepeating(new N_2(13, mgr), 1000L);
                mgr.sensorSource = pollingTimer;

                long millis = System.currentTimeMillis();
                // Start time in milliseconds followed by FIT, e.g. 1234FIT for a start of 1234 ms;
                // it keys the activity row.
                String tag = millis + "FIT";

                Calendar calendar = new GregorianCalendar();
                calendar.setTimeInMillis(millis);
                AppUtils.getMidnightCalendar();
                AppUtils.getMidnightCalendar().add(5, -1);
                AppUtils.getMidnightCalendar().set(7, 0);
                AppUtils.getMidnightCalendar().set(5, 0);
                // Calendar field 11 is HOUR_OF_DAY: before 12 gives Morning, 12 to 17 Afternoon,
                // 18 onward Evening; at 14:30 the name becomes Afternoon Ride (in progress).
                int hr = calendar.get(11);
                String name;
                if (hr < 12) {
                    name = "Morning";
                } else if (hr < 18) {
                    name = "Afternoon";
                } else {
                    name = "Evening";
                }
                name = name + " Ride (in progress)";

                // The row is looked up by tag and created only when missing, within one
                // transaction; either way endTime is set to the start time, so the activity begins
                // with zero length.
                Realm db = Realm.getDefaultInstance(); /// Get DB
                RealmQuery query = db.where(RealmActivity.class); /// Get Query
                query.equalTo("activity_tag", tag);
                RealmActivity activity = (RealmActivity) query.findFirst();
                db.beginTransaction();
                if (activity == null) {
                    activity = db.createObject(RealmActivity.class);
                    activity.startTime = millis;
                    activity.activity_tag = tag;
                    activity.name = name;
                }
                activity.endTime = millis;
                db.commitTransaction();
                db.close(); /// End DB

                NamedTimestamp namedTimestamp = new NamedTimestamp(millis, tag);
                // Created before activityRunning turns true below, so once the flag is set,
                // samples reach this new buffer.
                this.currentSession = new SessionBuffer(millis, namedTimestamp);
                // The FIT file's sport comes from the name ("... Ride": cycling).
                this.currentSession.recordSport(name);

                // Each data field notifies its listeners after the resets above.
                Iterator fieldIterator = service.dataFields.values().iterator();

                while(fieldIterator.hasNext()) {
                    DataField field = (DataField) fieldIterator.next();
                    field.notifyListeners();
                }

                Intent intent = IntentWithAction.withAction("activityStartedNotification");
                service.sendBroadcast(intent);

                activityRunning.set(true);
                // Read after the flag is set, so this start can lie slightly after the activity
                // row's start time.
                long startTime = System.currentTimeMillis();
                AppSettings instance = AppSettings.getInstance();
                RideStateReset settingsDispatcher = new RideStateReset(startTime);
                instance.updateSettings(settingsDispatcher, null);
                DistanceTracker instance2 = DistanceTracker.getInstance();
                Double localDouble = 0.0;
                instance2.distanceStore.value = localDouble;
                ElapsedTime elapsedTime = service.elapsedTime;
                elapsedTime.getClass();
                TaskDispatcher.runLater(elapsedTime, true);
                // The moving time reads this ride's start afresh and ticks, as a resumed ride's does.
                service.elapsedClock.onStop();
                if (rideSession != null) {
                    rideSession.statsCollector.flush();
                }

                MainService lapHost = MainService.getInstance();
                LapPanel lapPanel;
                if (lapHost != null) {
                    lapPanel = (LapPanel) lapHost.findService(LapPanel.TAG);
                } else {
                    lapPanel = null;
                }
                if (lapPanel != null) {
                    lapPanel.updateDisplay();
                }

                // A last location whose formatted text is non-blank is stored through an
                // AnalyticsEvent settings update; no location or blank text skips it.
                Location location = AppStateHolder.getInstance().getLocation();
                if (location != null) {
                    String locStr = AppStateHolder.formatLocation(location);
                    if (!StringResources.isBlank(locStr)) {
                        AppSettings instance74 = AppSettings.getInstance();
                        AnalyticsEvent event = new AnalyticsEvent(locStr, 1);
                        instance74.updateSettings(event, null);
                    }
                }

                // Started last; the tag passed is the new session config's name.
                String activityTag = this.getActivityTag();
                session.startSession(service, activityTag);
            }
        }


        runnable.run();
      }
}
