package app.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.lang.ref.WeakReference;

import com.velvono.xertebc.MainService;

import app.tasks2.DispatchRunnable;
import app.util2.ScheduledTimer;

/**
 * Estimates the battery time left during an activity. Created on the recording service, it
 * listens there for activity start/end and battery broadcasts, and re-reads the level every five
 * minutes; the service unregisters everything when it stops.
 */
public final class BatteryTrackerHolder {
    public static BatteryTrackerHolder instance;

    public final Object serviceRef;
    public final Object tracker = new BatteryTracker();
    public Object chargeReceiver;
    public Object levelReceiver;
    public Object pollTimer;
    /** Last level in percent, 0 until read. */
    public int level;
    /** Estimated seconds left. */
    public int remainingTime;

    public BatteryTrackerHolder(MainService service) {
        this.serviceRef = new WeakReference<MainService>(service);
        Context context = service.getApplicationContext();
        IntentFilter activityFilter = new IntentFilter();
        activityFilter.addAction("activityStartedNotification");
        activityFilter.addAction("activityEndedNotification");
        BatteryReceiver charge = new BatteryReceiver(this, 0);
        context.registerReceiver(charge, activityFilter);
        this.chargeReceiver = charge;
        BatteryReceiver levels = new BatteryReceiver(this, 1);
        context.registerReceiver(levels, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        this.levelReceiver = levels;
        this.pollTimer = ScheduledTimer.startRepeating(new DispatchRunnable(21, (Object) this), 5 * 60 * 1000L);
    }

    /** Makes sure the running service has a tracker. */
    public static void start(Context context) {
        MainService service = MainService.getService();
        if (instance == null && service != null) {
            instance = new BatteryTrackerHolder(service);
        }
    }

    /** As start, and reads the level at once so a screen can show it. */
    public static void attach(Context context) {
        start(context);
        BatteryTrackerHolder holder = instance;
        if (holder != null) {
            holder.level = holder.readBatteryLevel();
        }
    }

    /** The battery level in whole percent from the sticky battery broadcast; 0 when unknown. */
    public final int readBatteryLevel() {
        MainService service = (MainService) ((WeakReference) this.serviceRef).get();
        if (service == null) {
            return 0;
        }
        Intent status = service.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (status == null) {
            return 0;
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return 0;
        }
        return (int) (level * 100.0 / scale);
    }

    public final int getLevel() {
        return readBatteryLevel();
    }
}
