package settings;

import android.content.Context;
import android.content.Intent;

import com.velvono.xertebc.XertApp;

import connection.ConnectionSource;

/** Whether the head-unit integration is on: it is on a device that has the Karoo system service. */
public final class KarooSettings {
    private static KarooSettings instance;

    public static synchronized KarooSettings getInstance() {
        if (instance == null) {
            instance = new KarooSettings();
        }
        return instance;
    }

    public boolean isEnabled() {
        Context context = XertApp.getInstance();
        if (context == null) {
            return false;
        }
        Intent bind = new Intent(ConnectionSource.BIND_ACTION);
        return !context.getPackageManager().queryIntentServices(bind, 0).isEmpty();
    }
}
