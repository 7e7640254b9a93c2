/*
 * Routes two kinds of broadcasts to a shared BatteryTrackerHolder, with the mode passed to the
 * constructor choosing the kind. In mode 0, an activity-start action resets the holder's remaining
 * time, gives the current level to the tracker as both its start level and its latest reading, and
 * sends that level to AppSettings. An activity-end action zeroes the tracker's state. In any other
 * mode, ACTION_BATTERY_CHANGED sends the current level through BatteryTracker.updateBatteryLevel
 * while the app reports an active session, then copies the tracker's estimate back into the
 * holder. The holder's tracker field is cast to BatteryTracker, so it must hold one.
 */
package app.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.velvono.xertebc.XertApp;

import app.ui2.SessionManager;

import events.BatteryEventTask;

import route.tracking.AppSettings;

public final class BatteryReceiver extends BroadcastReceiver
{
    /**
     * Fixed at construction; any value other than 0 takes the default branch, so only mode 0
     * handles the activity actions.
     */
    public final int mode; // 0 = activity start/end notifications, otherwise battery changes
    public final BatteryTrackerHolder tracker;

    public BatteryReceiver(BatteryTrackerHolder tracker, int mode)
    {
        super();
        this.mode = mode;
        this.tracker = tracker;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        final BatteryTrackerHolder holder = this.tracker;

        switch (mode) {
            case 0:
                if ("activityStartedNotification".equals(intent.getAction())) {
                    // Clearing the holder first means it carries no estimate from an earlier
                    // activity until the tracker computes a new one.
                    holder.remainingTime = 0;
                    int newLevel = holder.getLevel();
                    BatteryTracker t = (BatteryTracker) holder.tracker;
                    // Setting startLevel before updateBatteryLevel skips that method's lookup of a
                    // stored start level, because the lookup runs only while startLevel is 0, and
                    // makes the 85% cutoff measure from this reading.
                    t.startLevel = newLevel;
                    t.updateBatteryLevel(newLevel);
                    // Sends the start level to AppSettings as a BatteryEventTask; the end branch
                    // sends the same task type with level 0.
                    AppSettings.getInstance().updateSettings(new BatteryEventTask(newLevel, 1), null);
                } else if ("activityEndedNotification".equals(intent.getAction())) {
                    holder.remainingTime = 0;
                    BatteryTracker t2 = (BatteryTracker) holder.tracker;
                    // All three fields go back to 0, so the next updateBatteryLevel treats the
                    // start level as unset and reloads it from the stored settings.
                    t2.level = 0;
                    t2.startLevel = 0;
                    t2.remainingTime = 0;
                    AppSettings.getInstance().updateSettings(new BatteryEventTask(0, 1), null);
                }
                break;

            default:
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    int newLevel = holder.getLevel();

                    SessionManager mgr = SessionManager.getInstance();
                    final boolean hasSession = XertApp.hasActiveSession();
                    // Outside an active session the tracker is not updated and the holder keeps
                    // its previous remaining time.
                    if (hasSession) {
                        BatteryTracker t3 = (BatteryTracker) holder.tracker;
                        t3.updateBatteryLevel(newLevel);
                        // Copies the estimate even when updateBatteryLevel returned early, in
                        // which case it is the tracker's unchanged earlier value.
                        holder.remainingTime = t3.remainingTime;
                    }
                }

                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                if (Intent.ACTION_POWER_CONNECTED.equalsIgnoreCase(intent.getAction())) {
                }
        } // switch
    }
}
