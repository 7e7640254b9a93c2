/*
 * Acts on the result of a stop-ride request; only code 4 does anything. For code 4 it schedules a
 * RideTaskRunnable over the dispatcher's SaveRideTask to run after 1500 ms. It also sets the
 * session manager to state 0, cancels live updates and clears the current ride. It then cancels
 * and drops the tracker's timer and calls schedule with the MainService instance. Finally it
 * resets PermissionHelper state, flushes Logger2 and posts ActionTask 13 to the main thread.
 */
package app.ui2;

import app.home.ui.ActionTask;
import app.home.ui.TaskDispatcher;
import app.home.ui.SaveRideTask;
import app.logging.Logger2;
import app.ride.RideHolder;
import app.session.LiveUpdateManager;
import app.tasks2.RideTaskRunnable;
import app.tracking.ActivityTracker;
import app.util2.PermissionHelper;
import app.util2.ScheduledTimer;
import com.velvono.xertebc.MainService;

public final class StopRideHandler {
    public final SessionManager presenter;
    public final TaskDispatcher activity;

    public StopRideHandler(SessionManager presenter, TaskDispatcher activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    public void onStopResult(int msg) {
        SessionManager presenter = this.presenter;
        TaskDispatcher callback = this.activity;
        if (msg == 4) {
            // callback.data must be a SaveRideTask on this path, or the cast throws
            // ClassCastException.
            RideTaskRunnable runnable = new RideTaskRunnable(7, (SaveRideTask) callback.data);
            PermissionHelper.runDelayed(runnable, 1500L);
        }
        if (msg == 4) {
            presenter.setState(0);
            LiveUpdateManager.getInstance().cancelLiveUpdate();
            RideHolder.getInstance().current = null;
            ActivityTracker tracker = ActivityTracker.getInstance();
            MainService service = MainService.getInstance();
            if (service == null) {
                MainService fallback = MainService.getInstance();
                if (fallback != null) {
                    service = fallback;
                }
            }
            ScheduledTimer timer = tracker.timer;
            if (timer != null) {
                timer.cancel();
                tracker.timer = null;
            }
            tracker.schedule(service);
            PermissionHelper.resetState();
            Logger2.flush();
            PermissionHelper.runOnMainThread(new ActionTask(13));
        }
    }
}
