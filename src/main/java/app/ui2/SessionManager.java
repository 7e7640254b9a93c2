/*
 * Process-wide session controller reached through getInstance. It holds an integer state, where 0
 * is inactive, resume sets 1, and 2 and 3 count as running, and it notifies StateListener objects
 * on the main thread when that state changes. It coordinates starting, resuming and auto-start
 * broadcasts with MainService, the app object, device selection and movement detectors. Resuming
 * also adds the time spent paused to the stored total stop time.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Utils.IntentWithAction;
import com.velvono.xertebc.XertApp;

import java.util.ArrayList;
import java.util.Iterator;

import config.Features;
import app.sensors.DeviceManager;
import diagnostics.Diagnostics;
import app.fragment.callbacks.ResponseHandler;
import app.home.ui.EventReceiver;
import handlers.SessionStartCallback;
import R.MultiTypeHolder;
import model.ActivityRecord;
import app.movement.MovementMonitor;
import app.movement.MovementSource;
import app.ride.SessionHelper;
import app.session.Session;
import sessions.SessionRegistry;
import route.tracking.AppSettings;
import sharing.ShareMode;
import metrics.ElapsedClock;
import app.util2.PermissionHelper;

public final class SessionManager {

    /**
     * Without a running service nothing is sent. The action differs from "sessionAutoStarting",
     * which startAutoStart listens for.
     */
    public static void notifyAutoStarted() {
        Context context = MainService.getInstance();

        if (context != null) {
            final Intent intent = IntentWithAction.withAction("sessionAutoStarted");
            context.sendBroadcast(intent);
        }
    }

    /** Resumes the session that is still active and then announces it as auto-started. */
    public static void resumeActiveSession() {
        SessionManager manager = getInstance();
        // The ResetRunnable runs only if resume finds both the service and the app.
        manager.resume(new ResetRunnable(manager, 0));
    }

    public static SessionManager getInstance() {
        // Created on first call with state 0, an empty listener list and startTime 0.
        if (instance == null) {
            instance = new SessionManager();
            instance.state = 0;
            instance.listeners = new ArrayList<>();
            instance.startTime = 0;
        }

        return instance;
    }

    // Copies the session's start date onto the activity for group sessions.
    public static void applyStartTime(final Session session, final app.trainer.WorkoutPlan activity) {
        if (activity != null && session.isGroupSession()) {
            final long startDate = session.getStartDate();

            // A zero start date leaves the activity's time unchanged.
            if (startDate != 0) {
                activity.startTime = startDate;
            }
        }
    }

    /**
     * Read by isActive and isRunning: 0 is not active, 2 and 3 count as running, and resume sets
     * 1.
     */
    public int state;
    public static SessionManager instance;
    public ArrayList<StateListener> listeners;
    /**
     * 0 means not yet loaded; getStartTime fills it from settings.
     */
    public long startTime;
    /**
     * The auto-start receiver currently registered, or null; startAutoStart keeps at most one.
     */
    public EventReceiver receiver;

    public final long getStartTime() {
        // Loaded only while the field is still 0 and a session is active; if settings also hold 0,
        // the lookup repeats on the next call.
        if (startTime == 0 && state != 0) {
            AppSettings.getInstance();
            startTime = AppSettings.loadSettings().getLong("startTime");
        }
        return startTime;
    }

    public final void addListener(final StateListener listener) {
        ArrayList<StateListener> list = listeners;

        // Duplicates are ignored, so each listener is notified once per change.
        if (!(list.contains(listener))) {
            list.add(listener);
        }
    }

    public final void setState(final int newState) {
        final int oldState = this.state;
        final int n = newState;

        this.state = n;
        Diagnostics.mark();

        // A copy is handed off, so listeners added or removed after this call do not change who
        // hears this change.
        final ArrayList<StateListener> listeners = new ArrayList<>(this.listeners);
        // Listeners receive the old and new state; resuming from state 3, for example, passes 3
        // and 1.
        PermissionHelper.runOnMainThread(new StateNotifier(this, listeners, oldState, n));
    }

    public final void register() {
        // Adds itself only once, so repeated registration does not create duplicate entries.
        ArrayList powerListeners = (ArrayList) MovementMonitor.getInstance().powerListeners;
        if (!powerListeners.contains(this)) {
            powerListeners.add(this);
        }

        // Outdoor sessions prepare the service for outdoor use and switch the active device from
        // primary to secondary; indoor sessions do the reverse.
        if (SessionRegistry.getInstance().current().isOutdoor()) {
            MainService.prepareOutdoor(null);
            DeviceManager.getInstance().setPrimaryActive(false);
            DeviceManager.getInstance().setSecondaryActive(true);
        } else {
            DeviceManager.getInstance().setPrimaryActive(true);
            DeviceManager.getInstance().setSecondaryActive(false);
        }
    }

    public final boolean isActive() {
        return !(this.state == 0);
    }

    public final boolean isRunning() {
        final int state = this.state;
        return (state == 2 || state == 3);
    }

    private static final String AUTO_START_BROADCAST_ACTION = "sessionAutoStarting";

    public final void startAutoStart(final boolean shouldStart) {
        final MainService service = MainService.getInstance();
        // Without a running service nothing is registered or unregistered, and any existing
        // receiver stays.
        if (service == null) {
            return;
        }

        // The old receiver is always dropped first, so false only stops listening and true
        // replaces the receiver.
        if (this.receiver != null) {
            final Context applicationContext = service.getApplicationContext();
            applicationContext.unregisterReceiver(receiver);
            this.receiver = null;
        }

        if (shouldStart) {
            final EventReceiver eventReceiver = new EventReceiver(4, this);
            final IntentFilter broadcastFilter = new IntentFilter(AUTO_START_BROADCAST_ACTION);
            this.receiver = eventReceiver;
            Utils.registerReceiverCompat(service, eventReceiver, broadcastFilter);
        }
    }

    public final void removeListener(final StateListener listener) {
        // A null listener is ignored.
        if (listener != null) {
            ArrayList<StateListener> list = listeners;
            list.remove(listener);
        }
    }

    /**
     * Needs a running service with a non-null application context; otherwise nothing happens and
     * the callback is not run.
     */
    public final void resume(final Runnable callback) {
        Context context = MainService.getInstance();

        if (context != null) {
            XertApp app = (XertApp) context.getApplicationContext();

            if (app != null) {
                final XertApp fApp = app;

                // Same lock as LoginCallback, which sets the flag back to false.
                synchronized (fApp.activityRunning) {
                    fApp.activityRunning.set(true);

                    AppSettings.getInstance();
                    ResponseHandler settings = AppSettings.loadSettings();

                    // Add the time since the pause to the total stop time
                    final long pauseTime = settings.getLong("pauseTime");
                    final long duration = System.currentTimeMillis() - pauseTime;

                    // For example, pauseTime 1,000,000 and now 1,060,000 give a duration of
                    // 60,000; with totalStopTime 120,000, the new total of 180,000 is written and
                    // copied to the service's elapsed clock. A pauseTime of 0, or a current time
                    // not after it, skips the update.
                    if (pauseTime > 0 && duration > 0) {
                        final long stopTime = settings.getLong("totalStopTime") + duration;
                        AppSettings.getInstance().updateSettings(new StopTimeWriter(stopTime), null);
                        MainService service = MainService.getInstance();

                        if (service != null) {
                            ElapsedClock clock = service.elapsedClock;

                            if (clock != null) {
                                clock.stopTime = stopTime;
                            }
                        }
                    }
                }

                SessionHelper.getInstance();
                SessionHelper.resume();
                // Captured before setState overwrites it.
                final int previousState = this.state;
                setState(1);

                if (previousState == 3) {
                    Diagnostics.mark();
                } else {
                    Diagnostics.mark();
                }

                // When the feature flag is on, movement is marked as moving and every detector is
                // started before the listeners are resumed.
                if (Features.isFeatureEnabled()) {
                    MovementMonitor monitor = MovementMonitor.getInstance();
                    monitor.moving = true;
                    final Iterator<MovementSource> detectors = ((ArrayList<MovementSource>) monitor.detectors).iterator();

                    while (detectors.hasNext()) {
                        final MovementSource detector = detectors.next();
                        detector.start();
                    }

                    monitor.resumeListeners();
                }

                // Runs last, after the state has become 1.
                if (callback != null) {
                    callback.run();
                }
            }
        }
    }

    public final void startSession(final Context context, final boolean autoStart, final Runnable onStarted) {
        // Location sharing is switched to none before devices are chosen.
        new MultiTypeHolder(18).setSharingLocation(ShareMode.None);
        register();

        if (context != null) {
            final Context packageContext = context.getApplicationContext();

            // Only an XertApp context starts the session; with any other context only register has
            // run.
            if (packageContext instanceof XertApp) {
                ((XertApp) packageContext).startActivitySession(new SessionStartCallback(this, autoStart, onStarted));
            }
        }
    }
}
