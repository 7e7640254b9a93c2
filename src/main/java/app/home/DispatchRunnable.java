/*
 * Runs one of many small deferred actions chosen by kind. Each action casts target to the type
 * that kind expects and acts on it, so one Runnable class can be posted to handlers, executors or
 * the main thread for unrelated screens and services. A kind paired with a target of the wrong
 * type fails with ClassCastException when run. Most kinds make a single call. Kind 16 delegates to
 * dispatchResult, which reschedules requests under the metrics lock, and the default branch feeds
 * a shrinking threshold into the radar manager.
 */
package app.home;

import app.chart2.ChartFragment;
import app.home.ui.ActionTask;
import app.home.ui.ActivityToggler;
import app.home.ui.BackgroundTask;
import app.home.ui.EventReceiver;
import app.handler.MessageBar;
import app.lock.SyncLock;
import app.login.LoginCallback;
import app.metric.DelayedTask;
import app.metrics.MetricsBuilder;
import app.radar.RadarManager;
import app.radar.RadarSnapshot;
import app.radar.RadarTarget;
import app.radar.RadarThresholdListener;
import app.ride.SessionHelper;
import app.ride.holder.RideHolder;
import app.scheduler.PendingRequest;
import app.scheduler.ScheduleParams;
import app.scheduler.Target;
import app.sensors.DeviceManager;
import app.sensors.SensorDeviceList;
import app.sensors2.AntRadioManager;
import app.sensors2.BikeDeviceManager;
import app.sensors2.BleScanManager;
import app.sensors2.DataSource;
import app.sensors2.DeviceRecord;
import app.sensors2.ZoneDataHandler;
import app.session.Session;
import app.session.SessionManager;
import tasks.ActionRunnable;
import app.tasks3.TaskDispatcher;
import app.trainer.WorkoutPlan;
import app.ui2.AboutFragment;
import app.ui2.LoginTask2;
import app.ui2.UiController;
import app.ui3.AutoDimActivity;
import app.ui3.FragmentNavigator;
import app.ui3.GestureHandler;
import app.ui3.SwipeTouchListener;
import app.util.compat.PriorityCompat;
import app.util2.PermissionHelper;
import bundle.Refresher;
import singleton.StringResources;

import com.velvono.xertebc.ErrorActivity;
import com.velvono.xertebc.LoginActivity;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.PowerGaugeCell;
import com.velvono.xertebc.R;
import com.velvono.xertebc.XertApp;
import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.session.ui.AthleteLiveDataActivity;
import com.velvono.xertebc.weather.ui.WeatherRadarActivity;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Random;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run; values 0 to 24 have their own case, and any other value takes the
     * default radar branch.
     */
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Applies a new priority to a request for params.target. If that target is the current one,
     * its pending request is updated, its queued handler messages are removed and it is dispatched
     * again at once. Otherwise the request is remembered in lastRequest, and the next request is
     * dispatched unless the pending one can be requeued.
     */
    private final void dispatchResult() {
        ScheduleParams params = (ScheduleParams) target;
        MetricsBuilder metrics = MetricsBuilder.getInstance();
        int priority = params.priority;
        // -2 passes through unchanged; other values are resolved only on API 29 and up.
        if (priority != -2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            priority = PriorityCompat.resolvePriority(params.context, priority);
        }
        Target dispatchTarget = params.target;
        Object lock = metrics.lock;
        // All reads and writes of the pending and last requests happen under the metrics lock, so
        // they stay consistent with other code using that lock.
        synchronized (lock) {
            if (metrics.isCurrent(dispatchTarget)) {
                PendingRequest pending = (PendingRequest) metrics.pendingRequest;
                pending.priority = priority;
                ((Handler) metrics.handler).removeCallbacksAndMessages(pending);
                metrics.dispatchRequest((PendingRequest) metrics.pendingRequest);
            } else {
                PendingRequest last = (PendingRequest) metrics.lastRequest;
                // When the last request still refers to the same target, it is reused with only
                // its priority updated, and no new one is allocated.
                if (last != null && last.targetRef.get() == dispatchTarget) {
                    ((PendingRequest) metrics.lastRequest).priority = priority;
                } else {
                    metrics.lastRequest = new PendingRequest(priority, dispatchTarget);
                }
                PendingRequest pending = (PendingRequest) metrics.pendingRequest;
                // When there is no pending request or tryRequeue refuses it, the pending slot is
                // cleared before dispatchNext is called.
                if (pending == null || !metrics.tryRequeue(pending, 4)) {
                    metrics.pendingRequest = null;
                    metrics.dispatchNext();
                }
            }
        }
    }

    // the last argument is not used
    public DispatchRunnable(Object target, int kind, Object extra) {
        // This constructor takes target and kind in the reverse order of the other one.
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.kind;
        switch (i) {
            case 0:
                ((AthleteLiveDataActivity) this.target).finish();
                return;
            case 1:
                if (((SessionHeaderView) this.target).listener != null) {
                    return;
                }
                return;
            case 2:
                ((com.google.android.material.timepicker.e_2) this.target).m();
                return;
            case 3:
                // Calls release and clears the timer, then stops unless the state is at most 3 and
                // a session is active. The post below happens when a power sensor is expected but
                // none is connected, or when no heart-rate monitor is connected while one is
                // available.
                DelayedTask delayedTask = (DelayedTask) this.target;
                DeviceManager deviceManager = (DeviceManager) delayedTask.target;
                deviceManager.release();
                deviceManager.timer = null;
                if (deviceManager.state > 3) {
                    return;
                }
                UiController.getInstance();
                if (!XertApp.hasActiveSession()) {
                    return;
                }
                if (!deviceManager.hasPowerSensor() || DeviceManager.findConnected(deviceManager.powerGroup, DataSource.POW) != null) {
                    SensorDeviceList sensorDeviceList = deviceManager.hrmGroup;
                    DataSource dataSource = DataSource.HRM;
                    DeviceRecord hrmRecord = DeviceManager.findConnected(sensorDeviceList, dataSource);
                    // A connected monitor, or no monitor at all, ends here; only an available but
                    // unconnected one falls through to the post.
                    if ((hrmRecord == null ? DeviceManager.findAvailable(sensorDeviceList, dataSource) : hrmRecord) == null || DeviceManager.findConnected(deviceManager.hrmGroup, dataSource) != null) {
                        return;
                    }
                }
                PermissionHelper.runOnMainThread(new app.tasks2.DispatchRunnable(20, deviceManager));
                return;
            case 4:
                ((WeatherRadarActivity) this.target).finish();
                return;
            case 5:
                ((ActionRunnable) this.target).run();
                return;
            case 6:
                ChartFragment chartFragment = (ChartFragment) this.target;
                // Integer division truncates, so lastTimestamp 12345 gives 12 + 1 = 13.
                chartFragment.loadHistory(chartFragment.lastTimestamp / 1000 + 1);
                return;
            case 7:
                ((io.realm.mongodb.sync.j_2) this.target).run();
                return;
            case 8:
                Session session = SessionManager.getInstance().getCurrentSession();
                boolean inProgress = session.isInProgress();
                WorkoutPlan workoutPlan = (WorkoutPlan) this.target;
                // The start date is copied only for a running group session whose workout id
                // matches the plan key, ignoring case; a zero start date leaves the plan's
                // startTime unchanged.
                if (inProgress && session.hasWorkout() && session.isGroupSession() && session.getWorkoutId().equalsIgnoreCase(workoutPlan.key)) {
                    long startDate = session.getStartDate();
                    if (startDate != 0) {
                        workoutPlan.startTime = startDate;
                    }
                }
                // The plan becomes the current activity whether or not the start time was copied.
                RideHolder.getInstance().activity = workoutPlan;
                SessionHelper.getInstance().setState(workoutPlan, true);
                return;
            case 9:
                Runnable runnable = (Runnable) this.target;
                // Holding SyncLock.LOCK serialises the runnable with any other code that
                // synchronises on the same lock.
                synchronized (SyncLock.LOCK) {
                    runnable.run();
                }
                return;
            case 10:
                AboutFragment aboutFragment = (AboutFragment) this.target;
                // The busy flag turns repeat runs into no-ops until something clears it, so only
                // one background task starts.
                if (aboutFragment.busy) {
                    return;
                }
                aboutFragment.busy = true;
                View cancelView = aboutFragment.getView().findViewById(R.id.log_cancel);
                cancelView.setEnabled(false);
                aboutFragment.showProgress(true);
                ProgressBar progressBar = (ProgressBar) aboutFragment.getView().findViewById(R.id.message_text);
                AsyncTask.execute(new BackgroundTask(aboutFragment, progressBar, cancelView, 15));
                return;
            case 11:
                ((ErrorActivity) this.target).finish();
                return;
            case 12:
                LoginCallback loginCallback = (LoginCallback) this.target;
                ((LoginActivity) loginCallback.target).handleLaunchIntent();
                return;
            case 13:
                LoginTask2 loginTask = (LoginTask2) this.target;
                LoginActivity loginActivity = loginTask.activity;
                loginActivity.setLoading(false);
                loginActivity.startActivity(new Intent(loginActivity, HomeScreenActivity.class));
                loginActivity.finishTransition();
                return;
            case 14:
                ((PowerGaugeCell) this.target).speedAnimator.start();
                return;
            case 15:
                XertApp xertApp = (XertApp) this.target;
                MainService mainService = xertApp.serviceRef.get();
                // The flag is set even when the service reference has already been cleared; in
                // that case onReady is skipped.
                xertApp.serviceFlag.set(true);
                if (mainService != null) {
                    mainService.onReady();
                    return;
                }
                return;
            case 16:
                dispatchResult();
                return;
            case 17:
                FragmentNavigator fragmentNavigator = (FragmentNavigator) this.target;
                // Clears the switching flag before notifying the listener, if there is one.
                fragmentNavigator.switching = false;
                ActivityToggler activityToggler = fragmentNavigator.finishListener;
                if (activityToggler != null) {
                    activityToggler.resetRecordingState();
                    return;
                }
                return;
            case 18:
                GestureHandler gestureHandler = (GestureHandler) this.target;
                // The checks short-circuit left to right, so tryShowHint runs first. Settings open
                // only for a distance under 100, a live host and a context that is an
                // AutoDimActivity.
                if (gestureHandler.tryShowHint() && gestureHandler.distance < 100.0f && gestureHandler.hostRef.get() != null) {
                    Reference reference = ((SwipeTouchListener) gestureHandler.hostRef.get()).contextRef;
                    if (reference.get() instanceof AutoDimActivity) {
                        ((AutoDimActivity) reference.get()).openDisplaySettings();
                        return;
                    }
                    return;
                }
                return;
            case 19:
                ZoneDataHandler zoneDataHandler = (ZoneDataHandler) this.target;
                long now = System.currentTimeMillis();
                // Throttles refreshes to one per 5000 ms: with lastSeenMillis at 10000, a run at
                // 14999 skips, and a run at 15000 refreshes and becomes the new mark.
                if (now >= zoneDataHandler.lastSeenMillis + 5000) {
                    zoneDataHandler.lastSeenMillis = now;
                    Refresher refresher = zoneDataHandler.refresher;
                    if (refresher != null) {
                        refresher.refresh();
                        return;
                    }
                    return;
                }
                return;
            case 20:
                BleScanManager bleScanManager = (BleScanManager) this.target;
                // The work is posted to the scan manager's own handler rather than run inline.
                bleScanManager.handler.post(new ActionTask(21));
                return;
            case 21:
                EventReceiver eventReceiver = (EventReceiver) this.target;
                ((BleScanManager) eventReceiver.target).disconnectAll();
                return;
            case 22:
                ((BikeDeviceManager) this.target).update();
                return;
            case 23:
                AntRadioManager antRadioManager = (AntRadioManager) this.target;
                antRadioManager.openChannel();
                return;
            case 24:
                StringResources.getString(R.string.sorry_message);
                AutoDimActivity autoDimActivity = (AutoDimActivity) this.target;
                ViewGroup viewGroup = (ViewGroup) autoDimActivity.getContentView();
                // The message is shown only when the activity has a content view; the last
                // argument is true only on the home screen.
                if (viewGroup != null) {
                    MessageBar.showMessage(StringResources.getString(R.string.sorry_message), viewGroup, false, true, autoDimActivity instanceof HomeScreenActivity);
                    return;
                }
                return;
            default:
                // Each run emits one synthetic radar target at the current threshold, then lowers
                // the threshold by 10. Once the threshold is zero or below, an empty snapshot is
                // sent and the listener is handed to TaskDispatcher.runLater. For example, a
                // threshold of 25 yields targets at 25, 15 and 5, then an empty snapshot.
                RadarThresholdListener listener = (RadarThresholdListener) this.target;
                ArrayList targets = new ArrayList();
                double threshold = listener.threshold;
                RadarManager manager = listener.manager;
                if (threshold <= 0.0d) {
                    manager.update(new RadarSnapshot(targets));
                    TaskDispatcher.runLater(listener, false);
                } else {
                    RadarTarget radarTarget = new RadarTarget();
                    Random random = new Random();
                    // nextInt() % 10 lies in -9..9, so offset lies in 9.1..10.9; a remainder of 3
                    // gives 9.7, and a remainder of -4 gives 10.4.
                    double offset = 10.0d - ((random.nextInt() % 10) / 10.0d);
                    radarTarget.near.value = threshold + 0;
                    radarTarget.far.value = offset;
                    targets.add(radarTarget);
                    listener.threshold -= 10.0d;
                    manager.update(new RadarSnapshot(targets));
                }
                return;
        }
    }
}
