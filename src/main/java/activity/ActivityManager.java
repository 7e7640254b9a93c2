package activity;

import android.content.Context;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.XertApp;

import java.lang.ref.WeakReference;

import app.ride.SessionHelper;
import app.ui2.SessionManager;

/**
 * The recorded activity as the head-unit extension drives it: start, pause, resume and stop,
 * handed on to the session state (SessionManager) and the workout (SessionHelper).
 */
public final class ActivityManager {
    private static ActivityManager instance;
    /** The main service the extension last saw; held weakly, like the app's own reference. */
    private static WeakReference<MainService> serviceRef = new WeakReference<>(null);

    public static void setService(MainService service) {
        serviceRef = new WeakReference<>(service);
    }

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /** True while an activity session exists. */
    public boolean hasActiveActivity() {
        return XertApp.hasActiveSession() || SessionManager.getInstance().isActive();
    }

    /** Starts a session; onStarted runs once it has started. */
    public void start(Context context, boolean autoStart, Runnable onStarted) {
        SessionManager.getInstance().startSession(context, autoStart, onStarted);
    }

    public void resume() {
        SessionManager.getInstance().resume(null);
    }

    /** Registers the session's devices again, then runs done. */
    public void refresh(Runnable done) {
        SessionManager.getInstance().register();
        done.run();
    }

    /** Pauses the workout; auto tells an automatic pause from the rider's own. */
    public void pause(Context context, boolean auto, Runnable done) {
        SessionHelper.pause();
        done.run();
    }

    /** Ends the workout and marks the session inactive, then runs done. */
    public void stop(Context context, Runnable done) {
        SessionHelper.stop();
        SessionManager.getInstance().setState(0);
        done.run();
    }
}
