/*
 * Defers the ride-start work: mode 0 reschedules a mode 1 copy of itself 150 ms later, and mode 1
 * finishes the current session, asks for location permission when needed and then runs the stored
 * callback.
 */
package app.home;

import app.home.ui.BackgroundTask;
import app.session.Session;
import app.session.SessionManager;
import app.util2.PermissionHelper;
import app.workout.Worker;

import androidx.fragment.app.FragmentActivity;

import com.velvono.xertebc.home.HomeScreenActivity;

public final class DelayedRunnable implements Runnable {
    public final int mode;
    public final RouteAdapter adapter;
    public final BackgroundTask callback;

    public DelayedRunnable(RouteAdapter adapter, BackgroundTask callback, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                RouteAdapter adapter = this.adapter;
                DelayedRunnable delayedRunnable = new DelayedRunnable(adapter, this.callback, 1);
                PermissionHelper.runDelayed(delayedRunnable, 150L);
                return;
            default:
                HomeFragment fragment = this.adapter.host;
                FragmentActivity hostActivity = fragment.getActivity();
                SessionManager sessionManager = SessionManager.getInstance();
                // The session is finished first, so the outdoor check below reads whatever session
                // the manager reports afterwards.
                sessionManager.finishSession();
                Session currentSession = SessionManager.getInstance().getCurrentSession();
                // Permission is requested only for an outdoor session, only from a
                // HomeScreenActivity and only when location permission is missing; the callback
                // runs either way.
                if (((Session) new Worker(currentSession).payload).isOutdoor() && (hostActivity instanceof HomeScreenActivity) && !PermissionHelper.hasLocationPermission(hostActivity)) {
                    PermissionHelper.requestPermissions((app.fragment.callbacks.HostActivity) fragment.getActivity());
                }
                this.callback.run();
                return;
        }
    }
}
