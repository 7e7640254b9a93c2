/*
 * Holds process-wide state for recording activities: a weak reference to the running MainService,
 * a replaying RxJava stream that publishes it, a shared scheduled executor, and the
 * FitActivityHelper that writes the current activity. Static helpers resolve this object from any
 * Context through getApplicationContext and run their callbacks only when that resolves to
 * MyApplication. An activity is begun by start or startActivity, which create the helper. It is
 * then paused and resumed with timestamps kept in XertStore, and torn down by endActivity or
 * deleteActivity through a TaskQueue of named steps. isActivityStarted serves as both the
 * recording flag and the lock for these steps; serviceNotYetStarted guards the service reference.
 */
package com.velvono.xertebc;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.velvono.common.network.Network;
import com.velvono.common.store.ActivityInfo;
import com.velvono.common.store.XertRealm;
import com.velvono.common.store.XertStore;
import com.velvono.common.upload.EndActivityListener;
import com.velvono.common.util.XertJSONObject;
import com.velvono.common.workout.WorkoutMeasurement;
import com.velvono.libxert.ICallback;
import com.velvono.libxert.IResultCallback;
import com.velvono.xertebc.Fatigue.FatigueMeasurement;
import com.velvono.xertebc.Model.ActivityDataTracker;
import com.velvono.xertebc.Model.ActivityElevationTracker;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.Receiver.Parser;
import com.velvono.xertebc.Receiver.Receiver;
import com.velvono.xertebc.Utils.IntentWithAction;
import com.velvono.xertebc.Utils.TaskQueue;
import com.velvono.xertebc.location.LocationService;
import com.velvono.xertebc.measurements.ride.MovingTimeMeasurement;
import com.velvono.xertebc.session.PreSessionMetrics;
import com.velvono.xertebc.session.SessionManager;
import com.velvono.xertebc.store.EBCRealmMigrationProvider;
import com.velvono.xertebc.system.DisplayManager;
import com.velvono.xertebc.web_api_interface.FitActivityHelper;
import com.velvono.xertebc.web_api_interface.RealmDataPoint;
import com.velvono.xertebc.web_api_interface.XertAuthHelper;
import com.example.xert_icons.XertModule;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.MaterialModule;
import com.calvifen.observer.AvgResetEventListener;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registers itself with ProcessLifecycleOwner in onCreate, which is how the ON_START and ON_STOP
 * handlers below receive process-level foreground and background events.
 */
public class MyApplication extends Application implements LifecycleObserver {
    public static String TAG = MyApplication.class.getSimpleName();

    /**
     * The default handler that was installed before onCreate replaced it; exceptionHandler hands
     * every crash on to it after closing the service.
     */
    public Thread.UncaughtExceptionHandler oldExceptionHandler;
    /**
     * Closes the live service first so it can release what it holds, then lets the previous
     * default handler finish the crash as it would have without this wrapper.
     */
    public final Thread.UncaughtExceptionHandler exceptionHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread, Throwable error) {
            MainService service = mService.get();
            if (service != null) {
                service.close();
            }

            // Calling the original UncaughtExceptionHandler.
            oldExceptionHandler.uncaughtException(thread, error);
        }
    };
    /**
     * Starts empty, so get() returns null until the service calls setMainService; a service that
     * has been garbage collected also reads as null.
     */
    public WeakReference<MainService> mService = new WeakReference<MainService>(null);
    /**
     * True until startMainServiceInternal requests a start, and set back to true by
     * stopMainService. The object is also the lock for reading and replacing mService.
     */
    public final AtomicBoolean  serviceNotYetStarted = new AtomicBoolean(true);

    /**
     * Built in onCreate from pMainService; it emits the unwrapped service and drops any reference
     * whose service is already gone.
     */
    public Observable<MainService> mainService;

    /**
     * The subscription made in onCreate that keeps the replay stream connected; onTerminate
     * disposes it.
     */
    public Disposable pMainServiceDisposable;

    public XertAuthHelper.WorkoutCache workoutCache = new XertAuthHelper.WorkoutCache("workouts_test.cache");


    /**
     * Receives each service that notifyServiceListeners publishes. It keeps no history itself, so
     * late subscribers should use mainService, which replays the last value.
     */
    public PublishSubject<WeakReference<MainService>> pMainService = PublishSubject.create();



    /**
     * Forwards raw power events to whichever service is current. Events are dropped while no
     * service is set, and errors and completion are ignored.
     */
    public Observer<Parser.PowerDataEvent> rawPowerIn = new Observer<Parser.PowerDataEvent>() {
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Parser.PowerDataEvent powerDataEvent) {
            MainService service = mService.get();
            if (service != null) {
                service.rawPowerDataInput.onNext(powerDataEvent);
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * A PublishSubject, so a subscriber only sees notifications pushed after it subscribes.
     */
    public PublishSubject<MainActivity.NotificationItem> notificationSubject = PublishSubject.create();

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that secondary dex files are loadable before onCreate
        // or any other class use.
        MultiDex.install(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackgrounded() {
        // Tells the display manager the app left the foreground; onAppForegrounded below is the
        // matching enter call.
        DisplayManager.instance().onAppExit(MyApplication.this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForegrounded() {
        DisplayManager.instance().onAppEnter(MyApplication.this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Relies on onCreate having assigned pMainServiceDisposable.
        pMainServiceDisposable.dispose();
        DisplayManager.instance().onAppExit(this);
        Network.instance().close();
    }

    public void onCreate() {
        super.onCreate();
        // Realm is configured first so that every later store access in this process uses the
        // migration provider.
        XertRealm.instance().initWithMigrationProvider(this, new EBCRealmMigrationProvider());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        Iconify.with(new FontAwesomeModule())
                .with(new XertModule())
                .with(new MaterialModule());

        // The previous handler is saved before the new one is installed, because exceptionHandler
        // delegates to it.
        oldExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        Network.instance().init(this);
        // replay(1) keeps the most recent service, and autoConnect attaches to pMainService on the
        // first subscription. The immediate subscribe on the next line makes that connection now,
        // so a service published before any real subscriber arrives is still replayed.
        Observable<WeakReference<MainService>> tService = pMainService.replay(1).autoConnect();
        pMainServiceDisposable = tService.subscribe();
        // Unwraps each weak reference and filters out null, so mainService subscribers never
        // receive a collected or missing service.
        mainService = tService
                .map(new Function<WeakReference<MainService>, MainService>() {
                    @Override
                    public MainService apply(WeakReference<MainService> weakReference) throws Throwable {
                        return weakReference.get();
                    }
                })
                .filter(new Predicate<MainService>() {
                    @Override
                    public boolean test(MainService mainService) throws Throwable {
                        return mainService != null;
                    }
                });
    }

    /**
     * Stores a weak reference to the running service.
     * @param service the running service
     */
    public void setMainService(MainService service) {
        // Uses the same lock as getMainService and startMainServiceInternal, so a start check
        // never sees a half-replaced reference; it does not change the started flag.
        synchronized (this.serviceNotYetStarted) {
            this.mService = new WeakReference<>(service);
        }
    }

    /**
     * Non-null while an activity is being recorded. It is created by start or
     * startActivityInternal and cleared after a successful finalize in endActivity or after
     * deleteActivity. Tag, type, duration and event recording all read it.
     */
    public FitActivityHelper mFitActivityHelper;



    /**
     * Internal service recording helpers
     */
    public void closeFitWriter() {
        if (mFitActivityHelper != null) {
            mFitActivityHelper.close();
        }
    }

    /**
     * Publishes the service to the subscribers of {@link #mainService}.
     *
     * @param service the service to publish
     */
    public void notifyServiceListeners(MainService service) {
        // Wraps the service in a fresh weak reference; the replay in onCreate caches it for
        // current and later subscribers of mainService.
        pMainService.onNext(new WeakReference<MainService>(service));

    }

    /**
     * Main service controller
     */
    public MainService getMainService() {
        synchronized (this.serviceNotYetStarted) {
            return mService.get();
        }
    }


    /**
     * Starts the service in the foreground if it is not running yet.
     */
    public final void startMainServiceInternal() {
        // Starts the service only when no live reference exists. The flag is cleared before
        // startService, so isMainServiceRunning reports true as soon as a start is requested,
        // before the service registers itself through setMainService.
        synchronized (this.serviceNotYetStarted) {
            MainService tService = mService.get();
            if (tService == null) {
                this.serviceNotYetStarted.set(false);
                Intent pIntentService = new Intent(MyApplication.this, MainService.class);
                pIntentService.setAction("foreground");
                startService(pIntentService);
            }
        }
    }
    //region service control

    static public void startMainService(Context context) {
        WeakReference<MyApplication> appReference = MyApplication.get(context);
        final MyApplication app = appReference.get();

        if(app != null) {
            MainService tService = app.mService.get();
            if(tService == null)
                execute(context, new Runnable() {
                    @Override
                    public void run() {
                        app.startMainServiceInternal();
                    }
                });
        }
    }

    /**
     * Closes the service on the main thread and marks it as not started.
     * @param context any context of this application
     */
    static public void stopMainService(Context context) {
        WeakReference<MyApplication> appReference = MyApplication.get(context);
        final MyApplication app = appReference.get();

        if(app == null)
            return;
        // The close runs on the main looper. The flag is reset afterwards, but mService is left as
        // it is.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                MainService tService = app.mService.get();
                if (tService != null) {
                    tService.close();
                }

                app.serviceNotYetStarted.set(true);
            }
        });
    }

    /**
     * Answers from the flag alone, not from whether a service reference is live; an unresolvable
     * context gives false.
     */
    public static boolean isMainServiceRunning(Context context) {
        WeakReference<MyApplication> appReference = MyApplication.get(context);
        final MyApplication app = appReference.get();
        if(app == null)
            return false;

        return !app.serviceNotYetStarted.get();
    }

    /**
     * Calls back synchronously with a null error; when the context is null or its application is
     * another class, the callback is never called.
     */
    public static void request(Context context, ICallback<MyApplication> callback) {
        if(context == null)
            return;

        Context appContext = context.getApplicationContext();
        if (appContext instanceof MyApplication) {
            callback.onResult(null, (MyApplication) appContext);
        }
    }

    /**
     * Returns defVal unchanged for a null context or a foreign application, otherwise whatever the
     * callback returns.
     */
    public static <T> T request(Context context, T defVal, IResultCallback<MyApplication, T> callback) {
        T result = defVal;
        if (context != null) {
            Context appContext = context.getApplicationContext();
            if (appContext instanceof MyApplication) {
                result = callback.onResult(null, (MyApplication) appContext);
            }
        }
        return result;
    }

    /**
     * Never returns null itself; callers must still check get() for null.
     */
    public static WeakReference<MyApplication> get(Context context) {
        if (context != null) {
            Context appContext = context.getApplicationContext();
            if (appContext instanceof MyApplication) {
                return new WeakReference<MyApplication>((MyApplication) appContext);
            }
        }
        return new WeakReference<>(null);
    }

    /**
     * The callback runs synchronously and only when a service is set, so the work inside it is
     * silently skipped whenever no service is running.
     */
    static public void requestService(Context context, ICallback<MainService> onResult) {
        if(context == null)
            return;

        Context appContext = context.getApplicationContext();
        if(appContext instanceof MyApplication) {
            MyApplication app = (MyApplication)appContext;
            MainService mainService = app.getMainService();

            if(mainService != null) {
                onResult.onResult(null, mainService);
            }
        }
    }

    //endregion

    //region responsible for Executor
    static public void requestExecutor(Context context, ICallback<ScheduledThreadPoolExecutor> onResult) {
        if (context == null)
            return;
        Context appContext = context.getApplicationContext();
        if (appContext instanceof MyApplication) {
            MyApplication app = (MyApplication) appContext;
            onResult.onResult(null, app.getDefaultExecutor());
        }
    }

    /**
     * The runnable is dropped, not queued, when the context does not resolve to this application.
     */
    static public void execute(Context context, final Runnable runnable) {
        requestExecutor(context, new ICallback<ScheduledThreadPoolExecutor>() {
            @Override
            public void onResult(Exception e, ScheduledThreadPoolExecutor executor) {
                executor.execute(runnable);
            }
        });
    }
    /**
     * Runs during construction while mExecutor is still null, so getDefaultExecutor builds the
     * first pool here.
     */
    public ScheduledThreadPoolExecutor mExecutor = getDefaultExecutor();

    /**
     * Synchronized, so concurrent callers share one pool. A shut-down or terminating pool is
     * replaced by a new one with four core threads. Delayed tasks still waiting when it is shut
     * down are dropped, not run.
     */
    synchronized public ScheduledThreadPoolExecutor getDefaultExecutor() {
        // create default executor if it hasn't been already created
        if (mExecutor == null || mExecutor.isShutdown() || mExecutor.isTerminating()) {
            ThreadFactory factory = new CustomThreadFactory();
            mExecutor = new ScheduledThreadPoolExecutor(4, factory);
            mExecutor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
        }
        return mExecutor;
    }


    //endregion

    public void write(RealmDataPoint tPoint) {
        // Points arriving when no activity helper exists are discarded.
        if (mFitActivityHelper != null)
            mFitActivityHelper.write(tPoint);
    }

    //region activity recording

    public final AtomicBoolean isActivityStarted = new AtomicBoolean(false);

    /**
     * Resumes a previously recorded activity, if one exists, and enables GPS.
     */
    public void start() {
        // Used to pick up an activity left over from an earlier run. The flag is cleared and the
        // averages are reset whether or not one is found.
        synchronized (isActivityStarted) {
            Context context = getApplicationContext();
            isActivityStarted.set(false);

            AvgResetEventListener.post(new Measurement.Basic.AvgResetEvent(true, true));

            //broadcast a change incase the ui is slow to catch the active notification
            new Parser.ParserChangeEvent(isActivityStarted.get());

            // Only when a stored activity exists is a helper rebuilt and the flag set; otherwise
            // recording stays off and only GPS is switched on below.
            if (FitActivityHelper.previousActivityExists()) {

                // Create a new helper, things seems set then
                mFitActivityHelper = new FitActivityHelper(context);
                isActivityStarted.set(true);

                String startedAt = getActivityTag();
                String msg = "Activity type on restart: " + startedAt;
                // Restores the receiver's activity type from the rebuilt helper, so incoming data
                // is parsed for the resumed activity.
                Receiver.updateActivityType(getActivityType());

                //broadcast a change incase the ui is slow to catch the active notification
                new Parser.ParserChangeEvent(isActivityStarted.get());
                ActivityDataTracker.instance().onActivityResumed();
                SessionManager.instance().resumeVirtualRouteIfNeeded();
            }
            MainService.enableGps(context, true);
        }
    }

    public void pauseActivity() {
        synchronized (isActivityStarted) {
            // With the flag false, recordEvent stops passing events to the helper until
            // resumeActivity.
            isActivityStarted.set(false);
            recordPauseTime();
        }
    }

    public void resumeActivity() {
        synchronized (isActivityStarted) {
            isActivityStarted.set(true);
            // recordResumeTime adds the paused span to the stored total stop time.
            recordResumeTime();
        }
    }
    /**
     * Starts a new activity once the shift controller is available.
     * @param activityType type of the new activity
     */
    public void startActivity(String activityType) {
        startActivityWithCompletion(activityType, null);
    }

    /**
     * Everything waits until a ShiftController is available, and completion runs right after
     * startActivityInternal in both branches. GPS is turned on only when GPS recording is enabled
     * and the current session is outdoor; otherwise its state is left alone.
     */
    public void startActivityWithCompletion(String activityType, Runnable completion) {
        final Context ctx = getApplicationContext();
        ShiftController.request(ctx, new ShiftController.ICallback() {
            @Override
            public void on_available(ShiftController controller) {
                if (!controller.mDefaultParameters.isGPSRecordingEnabled()) {
                    startActivityInternal(ctx, activityType);
                    if(completion != null)
                        completion.run();
                }
                else {
                    final boolean isOutdoors = SessionManager.instance().currentSession().isOutdoor();

                    if (isOutdoors) {
                        MainService.enableGps(ctx, true);
                    }
                    startActivityInternal(ctx, activityType);
                    if(completion != null)
                        completion.run();
                }
            }
        });
    }

    public final void startActivityInternal(Context context, String activityType){
        // The flag stays false while the trackers are reset and the helper is replaced, so
        // recordEvent cannot write into a half-prepared activity; it is set true near the end.
        isActivityStarted.set(false);

        AvgResetEventListener.post(new Measurement.Basic.AvgResetEvent(true, true));

        //broadcast a change incase the ui is slow to catch the active notification
        new Parser.ParserChangeEvent(isActivityStarted.get());

        LocationService.instance().prepareForActivity();
        ActivityElevationTracker.instance().reset();
        ActivityDataTracker.instance().onActivityStarted();

        // Create a new fit writer
        this.mFitActivityHelper = new FitActivityHelper(activityType, context);
        // Runs synchronously when a service exists; with no service, the fatigue reset, the
        // service preparation and the start broadcast are all skipped.
        MyApplication.requestService(context, new ICallback<MainService>() {
            @Override
            public void onResult(Exception error, MainService app) {
                // Start the fatigue measurement now
                app.getShiftController().resetFatigueMeasurement(app, getActivityTag(), true);
                app.prepareForActivity();

                // Notify the system that the activity started
                Intent pIntentActivityStarted = IntentWithAction.create("activityStartedNotification");
                app.sendBroadcast(pIntentActivityStarted);
            }
        });
        isActivityStarted.set(true);

        //broadcast a change incase the ui is slow to catch the active notification
        new Parser.ParserChangeEvent(isActivityStarted.get());
        // Stores the start time in the activity info after the flag is set, then clears
        // pre-session metrics and starts the service timers.
        recordActivityStartTime();
        PreSessionMetrics.clear();
        MainService.instance().startActivityTimers();
    }
    //endregion

    //region responsible for activity Timer information
    public final void recordActivityStartTime() {
        // Captured once so the stored start time does not depend on when the store applies the
        // modifier.
        final long time = System.currentTimeMillis();

        XertStore.instance().modifyActivityInfo(new XertStore.ActivityInfoModifier() {
            @Override
            public void modify(XertJSONObject info) {
                // Clearing comes first so that startTime, written next, survives even if it is one
                // of the reset keys.
                info.clearKeys(ActivityInfo.resetKeys());
                info.setLong(time, "startTime");
            }
        });
    }
    public final void recordPauseTime(){
        XertStore.instance().modifyActivityInfo(new XertStore.ActivityInfoModifier() {
            @Override
            public void modify(XertJSONObject info) {
                info.setLong(System.currentTimeMillis(), "pauseTime");
            }
        });
    }
    /**
     * Adds the time since the stored pauseTime to totalStopTime. For example, pauseTime 1000, now
     * 4000 and a previous total of 2000 give an interval of 3000 and a new total of 5000. The
     * total is saved and passed to MovingTimeMeasurement.
     */
    public final void recordResumeTime() {
        XertJSONObject pInfo = XertStore.instance().activityInfo();
        long tPauseInterval = pInfo.getLong("pauseTime");
        tPauseInterval = System.currentTimeMillis() - tPauseInterval;

        long totalStopTime = pInfo.getLong("totalStopTime");
        totalStopTime += tPauseInterval;

        final long tTotalStopTime = totalStopTime;

        XertStore.instance().modifyActivityInfo(info -> info.setLong(tTotalStopTime,  "totalStopTime"));

        MovingTimeMeasurement.updateTotalStopTime(totalStopTime);
    }
    //endregion

    //region  endActivity

    /**
     * endActivity
     *  finalizes the fit file, then resets the fatigue measurement and stops the workout
     */
    public void endActivity() {
        endActivity(null);
    }

    /**
     * Stops recording, resets averages, stops timers and clears pre-session metrics, then queues
     * named teardown steps. Each step calls remove with its own key on every path. The callback
     * given to the TaskQueue constructor reports result 4 to the listener.
     */
    public void endActivity(final EndActivityListener listener) {
        synchronized (isActivityStarted) {
            final Context ctx = getApplicationContext();
            isActivityStarted.set(false);
            AvgResetEventListener.post(new Measurement.Basic.AvgResetEvent(true, true));

            final TaskQueue queue = new TaskQueue(() -> {
                if (listener != null) {
                    listener.onSaveActivityEvent(4);
                }
            });
            MainService.instance().stopActivityTimers();
            PreSessionMetrics.clear();

            queue.add("fit", new Runnable() {
                @Override
                public void run() {
                    // With no helper there is nothing to finalize, so the step removes itself at
                    // once.
                    if (mFitActivityHelper == null) {
                        queue.remove("fit");
                        return;
                    }

                    mFitActivityHelper.finalizeActivity(ctx, new EndActivityListener() {
                        @Override
                        public void onSaveActivityEvent(int result) {

                            // If the activity was successful...
                            if (result == 1) {
                                // Set the ref to null so a new activity can start
                                mFitActivityHelper = null;

                                // requestService does nothing when no service is set, so the step
                                // has to remove itself here or it would never be removed.
                                if (getMainService() == null) {
                                    queue.remove("fit");
                                }
                                // Notify the system that the activity ended
                                MyApplication.requestService(ctx, (e, service) -> {
                                    // The ended broadcast is queued as its own step while "fit" is
                                    // still pending; "fit" is removed only after stopWorkout's
                                    // callback runs.
                                    queue.add("end", () -> {
                                        Intent pIntentActivityEnded = IntentWithAction.create("activityEndedNotification");
                                        service.sendBroadcast(pIntentActivityEnded);
                                        queue.remove("end");
                                    });

                                    ShiftController shiftController = service.getShiftController();
                                    shiftController.resetFatigueMeasurement(service, getActivityTag());

                                    stopWorkout(shiftController, () -> {
                                        queue.remove("fit");
                                    });
                                });
                                // Notify the response handler
                                if (listener != null) {
                                    // On success the listener receives result 1 directly here, as
                                    // well as the value the queue's callback sends.
                                    listener.onSaveActivityEvent(result);
                                }
                            } else {
                                queue.remove("fit");
                            }
                        }
                    });
                }
            });
            // Resets the elevation and data trackers independently of the fit file step.
            queue.add("activityData", () -> {
                ActivityElevationTracker.instance().reset();
                ActivityDataTracker.instance().onActivityEnded();
                queue.remove("activityData");
            });

            new Parser.ParserChangeEvent(isActivityStarted.get());
        }
    }

    /**
     * stopWorkout
     *  stops the current workout, if any, and then runs posaction
     *
     * @param shiftController
     */
    public final void stopWorkout(ShiftController shiftController, Runnable posaction){
        // posaction is handed to the workout's stop when a workout exists and is run immediately
        // otherwise. Callers use it to remove their queue key, so it must eventually run.
        WorkoutMeasurement wk = shiftController.getFatigueMeasurement().getCurrentWorkout();
        if(wk != null){
            wk.stop(posaction);
        }
        else{
            if(posaction != null)
                posaction.run();
        }

    }

    public void saveActivity(EndActivityListener listener) {
       // Same path as endActivity; the listener receives the finalize result and the queue's
       // completion value.
       endActivity(listener);
    }

    public void deleteActivity() {
        deleteActivity(null);
    }

    /**
     * Tears an activity down without saving it. The tag is read first because the fitFile step
     * clears the helper, after which getActivityTag returns null. When the queue finishes, the
     * fatigue Realm built for that tag is deleted and finishedDeleting runs.
     */
    public void deleteActivity(Runnable finishedDeleting) {
        synchronized (isActivityStarted) {
            final Context ctx = getApplicationContext();
            final String currentActivityTag = this.getActivityTag();

            final TaskQueue tasks = new TaskQueue(new TaskQueue.Listener() {
                @Override
                public void didFinishTasks() {
                    final RealmConfiguration c = FatigueMeasurement.buildRealmConfig(currentActivityTag);
                    if (null != c) {
                        Realm.deleteRealm(c);
                    }
                    if (null != finishedDeleting) {
                        finishedDeleting.run();
                    }
                }
            });

            PreSessionMetrics.clear();

            MainService.instance().stopActivityTimers();

            // Notify the screen that it should reset metrics...
            AvgResetEventListener.post(new Measurement.Basic.AvgResetEvent(true, true));

            // Notify the system that the activity stopped
            isActivityStarted.set(false);

            tasks.add("shiftController", new Runnable() {
                @Override
                public void run() {
                    MyApplication.requestService(ctx, new ICallback<MainService>() {
                        @Override
                        public void onResult(Exception error, MainService service) {

                            // Notify the system that the activity ended
                            Intent pIntentActivityEnded = IntentWithAction.create("activityEndedNotification");
                            service.sendBroadcast(pIntentActivityEnded);
                            ShiftController shiftController = service.getShiftController();
                            // Reset the fatigue measurement
                            shiftController.resetFatigueMeasurement(service, null);
                            stopWorkout(shiftController, new Runnable() {
                                @Override
                                public void run() {
                                    tasks.remove("shiftController");
                                }
                            });
                        }
                    });
                }
            });

            // The fitFile step is added only when a helper exists, and is checked again when it
            // runs because the helper may have been cleared by then.
            if (mFitActivityHelper != null) {
                tasks.add("fitFile", new Runnable() {
                    @Override
                    public void run() {
                        if (mFitActivityHelper != null) {
                            mFitActivityHelper.deleteInfo(new Runnable() {
                                @Override
                                public void run() {
                                    mFitActivityHelper = null;
                                    tasks.remove("fitFile");
                                }
                            });
                        } else {
                            tasks.remove("fitFile");
                        }
                    }
                });
            }

            tasks.add("activityData", new Runnable() {
                @Override
                public void run() {
                    ActivityElevationTracker.instance().reset();
                    ActivityDataTracker.instance().onActivityEnded();
                    tasks.remove("activityData");
                }
            });

            // Always reports false, because the activity is being discarded.
            new Parser.ParserChangeEvent(false);
        }

    }

    /**
     * True whenever a helper exists, including while paused.
     */
    public boolean isFitActivityStarted() {
        return mFitActivityHelper != null;
    }


    public void newSession(final String name) {
        Context ctx = getApplicationContext();
        // Clear the average trackers
        AvgResetEventListener.post(new Measurement.Basic.AvgResetEvent(true, true));

        //New Session in a new lap
        mFitActivityHelper.session(name, System.currentTimeMillis());

        // Passing the application itself works because its application context is this same
        // object. The strain reset is skipped when no service or controller is present.
        MyApplication.requestService(this, new ICallback<MainService>() {
            @Override
            public void onResult(Exception error, MainService service) {
                // Reset the main chart
                ShiftController shiftController = service.getShiftController();
                if (shiftController != null) {
                    shiftController.resetStrain(service);
                }
            }
        });
    }

    /**
     * Returns null when no activity is being recorded; the same holds for getActivityType below.
     */
    public String getActivityTag() {
        if (mFitActivityHelper != null) {
            return mFitActivityHelper.getActivityTag();
        }
        return null;
    }

    public String getActivityType() {
        if (mFitActivityHelper != null) {
            return mFitActivityHelper.getActivityType();
        }
        return null;
    }
    public long getSessionDuration(){
        // Requires an active helper, unlike getActivityDuration, which returns 0 without one.
        return mFitActivityHelper.getSessionDuration();
    }
    public long getActivityDuration(){
        long result = 0;
        if(mFitActivityHelper != null) {
            result = mFitActivityHelper.getActivityDuration();
        }
        return result;
    }

    public void recordEvent(Parser.ParsedDataEvent event){
        // Holds the same lock as the start, pause, resume, end and delete methods. Events reach
        // the data tracker and then the fit writer only while a helper exists and recording is not
        // paused.
        synchronized (isActivityStarted) {
            if(mFitActivityHelper != null && isActivityStarted.get()) {
                ActivityDataTracker.instance().post(event);
                mFitActivityHelper.processEvent(event);
            }
        }
    }


    public boolean activityIsDetected(){
        // Needs both a primary activity type from the receiver and an active helper; the static
        // variant below returns false for an unresolvable context.
        return  Receiver.getPrimaryActivityType() != null && MyApplication.this.isFitActivityStarted();
    }
    public static boolean activityIsDetected(Context context){
        return request(context, false, new IResultCallback<MyApplication, Boolean>() {
            @Override
            public Boolean onResult(Exception error, MyApplication application) {
                return  Receiver.getPrimaryActivityType() != null && application.isFitActivityStarted();
            }
        });

    }

    public static boolean isFitActivityStarted(Context context){
        return request(context, false, new IResultCallback<MyApplication, Boolean>() {
            @Override
            public Boolean onResult(Exception error, MyApplication application) {
                return application.isFitActivityStarted();
            }
        });
    }

    /**
     * Each factory takes the next value of the static poolNumber for its prefix, so thread names
     * from different pools do not collide. For example, the first factory names its threads
     * pool-1-thread-1, pool-1-thread-2, and so on.
     */
    public static class CustomThreadFactory implements ThreadFactory {
        public final static AtomicInteger poolNumber = new AtomicInteger(1);

        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public CustomThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            // Uses the security manager's thread group when one is installed, otherwise the group
            // of the thread creating the factory.
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "pool-" + poolNumber.getAndIncrement() + "-thread-";
        }

        public Thread newThread(Runnable run) {
            // A stack size of 0 lets the runtime choose its default. Threads are forced to be
            // non-daemon and set to minimum priority, whatever the creating thread's settings.
            Thread thread = new Thread(group, run, namePrefix + threadNumber.getAndIncrement(), 0);
            // Do NOT create daemon threads -- always return a thread that should exec
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            // set priority low so as not to interrupt app performance
            if (thread.getPriority() != Thread.MIN_PRIORITY) {
                thread.setPriority(Thread.MIN_PRIORITY);
            }
            return thread;
        }
    }
}
