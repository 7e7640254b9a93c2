/*
 * Finishes a session stop or restart once the app object arrives as the result. It clears the
 * app's activity-running flag and updates settings under that flag's lock, stops the session
 * helper unless restarting, sets the session state to 3 for a restart or 2 otherwise, and then
 * runs the optional completion action.
 */
package app.ui2;

import com.velvono.xertebc.XertApp;

import callbacks.ResultCallback;
import diagnostics.Diagnostics;
import info.DeviceInfo;
import app.ride.SessionHelper;
import route.tracking.AppSettings;

public final class LoginCallback implements ResultCallback {

    public final SessionManager session;

    public final boolean restart;

    public final Runnable onFinished;

    public LoginCallback(final SessionManager session, final boolean restart, final Runnable onFinished) {
        this.session = session;
        this.restart = restart;
        this.onFinished = onFinished;
    }

    @Override
    public final void onResultReceived(final Object result) {
        SessionManager session = this.session;
        boolean restart = this.restart;
        Runnable onFinished = this.onFinished;
        XertApp app = (XertApp) result;

        // SessionManager.resume holds the same lock while it sets the flag to true, so the flag
        // and the settings write change together.
        synchronized (app.activityRunning) {
            app.activityRunning.set(false);
            AppSettings.getInstance().updateSettings(new DeviceInfo(28), null);
        }

        if (!restart) {
            SessionHelper.getInstance();
            SessionHelper.stop();
        }

        // SessionManager.isRunning counts both 2 and 3, so the session reads as running in either
        // case.
        if (restart) {
            session.setState(3);
            Diagnostics.mark();
        } else {
            session.setState(2);
            Diagnostics.mark();
        }

        if (onFinished != null) {
            onFinished.run();
        }
    }
}
