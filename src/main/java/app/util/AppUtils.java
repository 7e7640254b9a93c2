package app.util;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.Calendar;

import com.velvono.xertebc.MainService;

import app.session.Session;
import app.ui2.SessionManager;
import user.UserSession;

/**
 * App-wide checks and small UI helpers. Recording state comes from the session manager, account
 * flags from the signed-in user, developer switches from the stored preferences.
 */
public final class AppUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** A recording is active (running or paused). */
    public static boolean isFeatureActive() {
        SessionManager manager = SessionManager.getInstance();
        return manager != null && manager.isActive();
    }

    /** The recording is paused: active but not running. */
    public static boolean isPaused() {
        SessionManager manager = SessionManager.getInstance();
        return manager != null && manager.state == 3;
    }

    /** GPS positions are simulated (developer option), so real fixes and movement are ignored. */
    public static boolean isFeatureEnabled() {
        return prefs.PreferenceStore.getBoolean("simulateGPS");
    }

    /** Movement may start the recording service on its own (developer option). */
    public static boolean isServiceCommandEnabled() {
        return prefs.PreferenceStore.getBoolean("autoStartRecording");
    }

    /** The recording service is up, so a session can be drawn and resumed. */
    public static boolean isRendererAvailable() {
        return MainService.getService() != null;
    }

    /** The current session is ridden indoors. */
    public static boolean isIndoorRide() {
        Session session = app.session.SessionManager.getInstance().getCurrentSession();
        return session != null && session.isIndoor();
    }

    /** Indoors the speed comes from no sensor, so speed fields show 0. */
    public static boolean isRendererVersionThree() {
        return isIndoorRide();
    }

    /** Small screens (under 360 dp wide) get the compact recording layout. */
    public static boolean isCompactMode() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp < 360;
    }

    /** Accounts without premium are restricted to the basic features. */
    public static boolean isRestricted() {
        UserSession user = UserSession.getInstance();
        return user.userJson == null || !user.userJson.optBoolean("premium", false);
    }

    public static boolean hasFeature(String name) {
        return UserSession.getInstance().hasFeature(name);
    }

    /**
     * Maps 0..max onto 0..max on a log scale, so small values get more room:
     * max · log10(1 + 9·value/max). 0 stays 0 and max stays max.
     */
    public static double logScale(double value, double max) {
        return max * Math.log10(1.0 + 9.0 * value / max);
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    /** Text shrinks to fit its view (API 26+; older releases keep the layout size). */
    public static void applyAutoSizeText(TextView textView) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }
    }

    /** Fixed 14 sp text, with auto-sizing off. */
    public static void setDefaultTextSize(TextView textView) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            textView.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
    }

    /** A new calendar at today's midnight, local time. */
    public static Calendar getMidnightCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
