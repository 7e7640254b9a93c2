/*
 * Runs one of several workout-controller actions chosen by kind, so a single Runnable type can be
 * posted to timers, executors or the main thread. Kinds 4 and 5 form the live-report path: kind 4
 * checks the service and session, starts or cancels the controller timer, and hands kind 5 to
 * AsyncTask's executor, which builds and sends a report. Kind 1 steps a mode setting and chains to
 * the default kind, which refreshes the control target.
 */
package app.ride;

import android.os.AsyncTask;

import app.back.DeviceEventTask;
import app.home.ui.MultiTask;
import app.session.SessionManager;
import app.sync2.AuthClient;
import app.tasks3.TaskDispatcher;
import app.trainer.WorkoutController;
import app.ui2.AppState;
import app.ui2.PersistedSetting;
import app.ui2.ServiceTask;
import app.util2.PermissionHelper;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertApp;
import connection.ConnectionTimer;
import events.EventBus;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import logging.Logger2;
import route.tracking.AppSettings;
import sharing.ShareMode;
import urlcodec.UrlEncoder;

public final class RideTask implements Runnable {
    /**
     * Selects the branch in run: 0 finish, 1 mode step, 2 service task, 3 lap ticks, 4 report
     * check, 5 report send, anything else refresh.
     */
    public final int kind;
    public final WorkoutController session;

    public RideTask(WorkoutController session, int kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final void run() {
        WorkoutController workoutController;
        switch (this.kind) {
            case 0:
                this.session.finishWorkout();
                return;
            case 1:
                WorkoutController controller = this.session;
                int i = (int) controller.modeOption.value;
                PersistedSetting modeOption = controller.modeOption;
                // Advance to the next option, wrapping around to the first
                if (i < modeOption.options.length - 1) {
                    i++;
                } else {
                    i = 0;
                }
                // Example: with three options and a current value of 2, next becomes 0.
                int next = i;
                // Kind 6 falls to the default branch, which refreshes the target once the new
                // value is set.
                RideTask rideTask = new RideTask(controller, 6);
                ConnectionTimer connectionTimer = (ConnectionTimer) controller.mpaAccumulator.timer;
                // A ready timer applies the change now. Otherwise the new value and the refresh
                // are deferred by the timer's remaining seconds, converted to milliseconds. If the
                // timer is not ready and no seconds remain, the step is dropped.
                if (connectionTimer.isReady()) {
                    modeOption.setValue(next);
                    rideTask.run();
                    return;
                }
                long delaySeconds = connectionTimer.getRemainingSeconds();
                if (delaySeconds > 0) {
                    PermissionHelper.runDelayed(new DeviceEventTask(next, 4, modeOption, rideTask), delaySeconds * 1000);
                    return;
                }
                return;
            case 2:
                MainService mainService = (MainService) this.session.context.get();
                PermissionHelper.runOnMainThread(new ServiceTask(mainService, 1));
                return;
            case 3:
                workoutController = this.session;
                Iterator it = workoutController.laps.iterator();
                while (it.hasNext()) {
                    ((TaskListener) it.next()).onTick();
                }
                return;
            case 4:
                workoutController = this.session;
                Reference reference = workoutController.context;
                // Without a live service, the report time is zeroed, so the next report is not
                // held back by the one-minute gap.
                if ((reference != null ? (MainService) reference.get() : null) == null) {
                    Logger2.trace();
                    workoutController.elapsedMs = 0;
                    return;
                }
                AppState.getInstance().getClass();
                // An active session keeps the timer running and sends a report through kind 5 off
                // the calling thread. Otherwise any timer is cancelled and cleared, and the cache
                // and report time are reset.
                if (XertApp.hasActiveSession()) {
                    if (workoutController.timer == null) {
                        workoutController.startTimer();
                        Logger2.trace();
                    }
                    AsyncTask.execute(new RideTask(workoutController, 5));
                } else if (workoutController.timer != null) {
                    workoutController.timer.cancel();
                    workoutController.timer = null;
                    workoutController.cache.clear();
                    workoutController.elapsedMs = 0;
                    Logger2.trace();
                    Logger2.trace();
                    workoutController.elapsedMs = 0;
                } else {
                    workoutController.cache.clear();
                    workoutController.elapsedMs = 0;
                    Logger2.trace();
                    Logger2.trace();
                    workoutController.elapsedMs = 0;
                }
                return;
            case 5:
                workoutController = this.session;
                // Snapshot the cache under its own lock so the report is built and sent without
                // holding that lock.
                final HashMap hashMap = new HashMap();
                synchronized (workoutController.cache) {
                    hashMap.putAll(workoutController.cache);
                }
                long currentTimeMillis = System.currentTimeMillis();
                AppSettings instance = AppSettings.getInstance();
                String shareLocation = instance.getSettings().getString("shareLocation");
                // An empty setting counts as None, as does any value other than Local or Squad.
                if (shareLocation.length() == 0) {
                    shareLocation = "None";
                }
                ShareMode shareMode;
                if (shareLocation.equals("Local")) {
                    shareMode = ShareMode.Local;
                } else if (shareLocation.equals("Squad")) {
                    shareMode = ShareMode.Squad;
                } else {
                    shareMode = ShareMode.None;
                }
                // Report when sharing is on, the ride is active, or a minute has passed since the last report
                if (shareMode != ShareMode.None || workoutController.active || workoutController.elapsedMs + 60000 < currentTimeMillis) {
                    hashMap.put("venue", SessionManager.getInstance().getCurrentSession().getVenue());
                    // Group sessions tag head2head as session. Solo rides add a scope only when
                    // sharing: Local adds a radius of 20, Squad adds a club, and None adds
                    // neither.
                    if (!SessionManager.getInstance().getCurrentSession().isSolo()) {
                        hashMap.put("head2head", "session");
                    } else {
                        boolean isLocal = shareMode == ShareMode.Local;
                        if (isLocal) {
                            hashMap.put("radius", "20");
                            hashMap.put("head2head", "solo");
                        } else if (shareMode == ShareMode.Squad) {
                            hashMap.put("club", "squad");
                            hashMap.put("head2head", "solo");
                        }
                    }
                    final AuthClient authClient = workoutController.dataStore;
                    EventBus eventBus = new EventBus(workoutController, currentTimeMillis);
                    authClient.getClass();
                    final TaskDispatcher taskDispatcher = new TaskDispatcher(7);
                    // Keys and values are URL-encoded into two parallel lists on the dispatcher;
                    // entries with null values are skipped so both lists stay aligned.
                    for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                        String str = (String) entry.getValue();
                        if (str != null) {
                            String name = (String) entry.getKey();
                            ((ArrayList) taskDispatcher.holder).add(UrlEncoder.encode(name, 0, 0, " !\"#$&'()+,/:;<=>?@[\\]^`{|}~", false, false, false, false, 91));
                            ((ArrayList) taskDispatcher.extra).add(UrlEncoder.encode(str, 0, 0, " !\"#$&'()+,/:;<=>?@[\\]^`{|}~", false, false, false, false, 91));
                        }
                    }
                    // The request goes through AuthClient with the encoded pairs and an EventBus
                    // holding the controller and this send time.
                    AuthClient.withStoredKey(new MultiTask(authClient, taskDispatcher, eventBus, 6));
                    // Zero means no report has been sent yet or kind 4 reset it; storing the
                    // current time makes the next report wait a minute when sharing is off and the
                    // controller is inactive.
                    if (workoutController.elapsedMs == 0) {
                        Logger2.trace();
                    }
                    workoutController.elapsedMs = System.currentTimeMillis();
                    return;
                }
                return;
            default:
                workoutController = this.session;
                // Refreshes the control target, then notifies resetField listeners; it is reached
                // directly or after a mode step.
                workoutController.controlSource.updateTarget();
                workoutController.resetField.notifyListeners();
                workoutController.resetField.notifyListeners();
                return;
        }
    }
}
