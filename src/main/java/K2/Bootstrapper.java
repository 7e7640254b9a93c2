package K2;

import com.velvono.xertebc.XertApp;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultListener;
import l1.DateFormats;
import route.tracking.AppSettings;

/**
 * One-time work when the application starts: records the start time that getAppUptime measures
 * from.
 */
public final class Bootstrapper implements ResultListener {
    public final long startTime;

    public Bootstrapper(long startTime) {
        this.startTime = startTime;
    }

    public static void start(XertApp app) {
        AppSettings.getInstance().updateSettings(new Bootstrapper(DateFormats.now()), null);
    }

    @Override
    public void onResult(ResponseHandler settings) {
        settings.putLong(startTime, "appStartTime");
    }
}
