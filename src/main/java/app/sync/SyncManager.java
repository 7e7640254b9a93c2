package app.sync;

import android.app.Activity;
import android.content.Intent;

import com.velvono.xertebc.MainService;

/** Starts syncing the user's data: the service does it, so it is started when not running. */
public final class SyncManager {
    public static void start(Activity activity) {
        activity.startService(new Intent(activity, MainService.class));
    }
}
