/*
 * Tracks battery drain during an in-progress activity and turns it into an estimated time left,
 * and holds a one-time prompt asking to exempt the app from battery optimizations. A single
 * instance, bound to the MainService, registers two broadcast receivers and a repeating timer.
 * Activity start and end broadcasts set or clear the starting level in the nested calculator and
 * persist it through XertStore. Battery broadcasts and timer ticks feed the current level to the
 * calculator. Static helpers read the shared Instance, so they report "--" or -1 until getInstance
 * has run and after shutDown.
 */
package com.velvono.xertebc.system;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;

import com.velvono.common.store.XertStore;
import com.velvono.common.util.XertJSONObject;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.UI.AlertUtils;
import com.velvono.xertebc.Utils.AndroidVersion;
import com.velvono.xertebc.Utils.XertLogger;
import com.velvono.xertebc.Utils.XertTimer;
import com.velvono.xertebc.XertActivityManager;
import com.velvono.xertebc.pro.R;

public class BatteryMonitor {
    /**
     * Shared singleton used by the static helpers; set by getInstance and cleared by shutDown.
     */
    public static BatteryMonitor Instance;
    public BroadcastReceiver batteryChangeListener;
    public BroadcastReceiver activityUpdateListener;
    public BatteryTimeCalculator batteryTimeCalculator = new BatteryTimeCalculator();
    /**
     * Zero means no estimate: isBatteryTimeRemainingAvailable treats only positive values as
     * available.
     */
    public int remainingBatteryTimeInSeconds = 0;
    public boolean isCharging;
    public MainService mainService;
    public XertTimer batteryCheckTimer;

    /**
     * Registers both receivers and starts the timer, so building a second monitor without shutDown
     * would register them twice; getInstance reuses the existing one.
     */
    public BatteryMonitor(MainService mainService) {
        this.mainService = mainService;
        listenForBatteryChanges();
        listenForActivityUpdates();
    }

    /**
     * Only the first caller's MainService is kept; later arguments are ignored until shutDown
     * clears Instance.
     */
    public static BatteryMonitor getInstance(MainService mainService) {
        if (Instance == null) {
            Instance = new BatteryMonitor(mainService);
        }
        return Instance;
    }

    /**
     * Converts the sticky intent's level and scale to a percentage, e.g. level 45 on scale 50
     * gives 90.0.
     */
    public final double getSystemBatteryLevel(Intent batteryStatus) {
        int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;
        return (double) level / (double) scale * 100;
    }

    public final int getBatteryLevel() {
        int batteryLevel = 0;
        IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering with a null receiver just returns the current sticky ACTION_BATTERY_CHANGED
        // intent without subscribing to later ones.
        Intent batteryStatus = mainService.registerReceiver(null, batteryLevelFilter);

        int batteryState = -1;
        try {
            batteryState = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        } catch (Exception e) {
        }

        // The fraction is truncated, so 89.9 becomes 89.
        batteryLevel = (int) getSystemBatteryLevel(batteryStatus);
        return batteryLevel;
    }

    /**
     * Persisted so a calculator whose in-memory starting level is zero can read it back in
     * updateLevel.
     */
    public final void saveActivityStartingBatteryLevel(final int level) {
        XertLogger.log("BTRY: activity starting level " +level);
        XertStore.instance().modifyActivityInfo(new XertStore.ActivityInfoModifier() {
            @Override
            public void modify(XertJSONObject xertJSONObject) {
                xertJSONObject.setInt(level, "activityStartingBatteryLevel");
            }
        });
    }

    public final void listenForActivityUpdates() {
        IntentFilter activityUpdateFilter = new IntentFilter();
        activityUpdateFilter.addAction("activityStartedNotification");
        activityUpdateFilter.addAction("activityEndedNotification");
        activityUpdateListener = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A new activity clears the old estimate and records the current level as the
                // drain baseline.
                if ("activityStartedNotification".equals(intent.getAction())) {
                    remainingBatteryTimeInSeconds = 0;
                    int currentLevel = getBatteryLevel();
                    batteryTimeCalculator.setStartingLevel(currentLevel);
                    saveActivityStartingBatteryLevel(currentLevel);
                } else if ("activityEndedNotification".equals(intent.getAction())) {
                    remainingBatteryTimeInSeconds = 0;
                    batteryTimeCalculator.reset();
                    saveActivityStartingBatteryLevel(0);
                }
            }
        };

        mainService.registerReceiver(activityUpdateListener, activityUpdateFilter);
    }

    public final void listenForBatteryChanges() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryChangeListener = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    // The level is re-read through getBatteryLevel instead of taken from this
                    // intent's extras.
                    int level = getBatteryLevel();
                    processBatteryLevelUpdate(level);
                }

                int state = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                String action = intent.getAction();
                // Charging is true for a power-connected action or a charging status extra; any
                // other broadcast sets it false.
                boolean isCharging = Intent.ACTION_POWER_CONNECTED.equalsIgnoreCase(action) || BatteryManager.BATTERY_STATUS_CHARGING == state;
                BatteryMonitor.this.isCharging = isCharging;
            }
        };

        // ACTION_BATTERY_CHANGED is sticky, so registration also delivers the current state at
        // once.
        mainService.registerReceiver(batteryChangeListener, filter);

        // update every few minutes
        batteryCheckTimer = XertTimer.repeating(5 * 60 * 1000, new Runnable() {
            // Runs at an interval of 5 * 60 * 1000 = 300000, so the estimate refreshes even when
            // no battery broadcast arrives.
            @Override
            public void run() {
                processBatteryLevelUpdate(getBatteryLevel());
            }
        });
    }

    public final void processBatteryLevelUpdate(final int level) {
        // Outside an activity the level is ignored and the last estimate is kept.
        if (XertActivityManager.instance().isActivityInProgress(mainService)) {
            batteryTimeCalculator.updateLevel(level);
            remainingBatteryTimeInSeconds = batteryTimeCalculator.secondsRemaining();
        }
    }

    public int remainingBatteryTimeInSeconds() {
        return remainingBatteryTimeInSeconds;
    }

    public static boolean isTimeRemainingAvailable() {
        return Instance != null ? Instance.isBatteryTimeRemainingAvailable() : false;
    }

    public static int batteryLevel() {
        if (Instance != null) {
            return Instance.getBatteryLevel();
        } else {
            return -1;
        }
    }

    public boolean isBatteryTimeRemainingAvailable() {
        return remainingBatteryTimeInSeconds > 0;
    }

    /**
     * Formats the estimate as hours rounded to the nearest half hour, or as whole minutes when
     * under an hour. For 9000 s: 150 min, hours 2, minutes 30, rounded 0.5, giving "2.5h". For
     * 3000 s: hours 0, giving "50m".
     */
    public static String timeRemainingString() {
        if (Instance == null) {
            return "--";
        }

        if (!Instance.isBatteryTimeRemainingAvailable()) {
            return "--";
        }

        // seconds
        int remainingSeconds = Instance.remainingBatteryTimeInSeconds();

        // minutes
        int remainingMinutes = remainingSeconds / 60;

        // hours
        int hours = remainingMinutes / 60;

        // remaining minutes
        int minutes = remainingMinutes % 60;

        // round to the nearest half hour
        double rounded = (double)Math.round(minutes / 60.0 * 2) / 2;
        // The sum is a double, so string concatenation always shows a decimal, e.g. 50 extra
        // minutes gives 2/2 = 1.0 and "2.0h" for one hour.
        double remainingHours = (double)hours + rounded;

        // at least one hour
        if (hours != 0) {
            return remainingHours + "h";
        } else {
            return minutes + "m";
        }
    }
    /**
     * Estimates seconds left from the average drain since the activity started, assuming a linear
     * rate.
     */
    public static class BatteryTimeCalculator {
        // 0-100
        public int currentLevel;
        /**
         * Assigned on every update, but nothing in this class reads it.
         */
        public int previousLevel;
        public int startingLevel;
        public int activityElapsedTimeInSeconds;
        public int secondsRemaining;
        /**
         * When set, logging is skipped and elapsed time is not read from the store, so a caller
         * can set activityElapsedTimeInSeconds directly.
         */
        public boolean isTesting = false;
        public BatteryTimeCalculator() {
        }

        /**
         * Clears levels, elapsed time and estimate; previousLevel and isTesting are left as they
         * are.
         */
        public void reset() {
            currentLevel = 0;
            startingLevel = 0;
            activityElapsedTimeInSeconds = 0;
            secondsRemaining = 0;
        }

        public final void log(String message) {
            if (isTesting) {
                return;
            }
            XertLogger.log(message);
        }
        /**
         * The starting level is set first so the following updateLevel does not replace it with
         * the stored value.
         */
        public void setStartingLevel(int level) {
            startingLevel = level;
            updateLevel(level);
        }

        public void updateLevel(int level) {
            // A zero baseline falls back to the level persisted by
            // saveActivityStartingBatteryLevel, when one is stored.
            if (startingLevel == 0) {
                int activityStartingBatteryLevel = XertStore.instance().activityInfo().getInt("activityStartingBatteryLevel");
                if (activityStartingBatteryLevel != 0) {
                    startingLevel = activityStartingBatteryLevel;
                }
            }
            previousLevel = currentLevel;
            // The estimate is recalculated only when the level changes, so repeated broadcasts at
            // the same level leave it untouched.
            if (level != currentLevel) {
                currentLevel = level;
                calculateSecondsRemaining();
            }
        }

        public int activityElapsedTime() {
            return activityElapsedTimeInSeconds;
        }

        /**
         * Assumes the stored startTime is in milliseconds; for example, 3,600,000 ms before now
         * gives 3600.
         */
        public final void calculateActivityElapsedTimeInSeconds() {
            long activityStartTime = XertStore.instance().activityInfo().getLong("startTime");
            activityElapsedTimeInSeconds = (int)((System.currentTimeMillis() - activityStartTime) / 1000);
        }

        public void setSecondsRemaining(int seconds) {
            secondsRemaining = seconds;
        }

        public final boolean sufficientlyDrainedFromActivityStart() {
            boolean enoughDrain = false;

            if (startingLevel > 0) {
                // At least 15% of the starting level must have drained, e.g. start 80 needs
                // current at or below 68.
                enoughDrain = (float)currentLevel <= 0.85f * startingLevel;
                log("BTRY:chk batt drain start =" + startingLevel + ", curr = " + currentLevel + ", enough drain = " + enoughDrain);
            }

            return enoughDrain;
        }

        public final void calculateSecondsRemaining() {
            // Outside tests the elapsed time is refreshed from the stored activity start time.
            if (!isTesting) {
                calculateActivityElapsedTimeInSeconds();
            }
            if (sufficientlyDrainedFromActivityStart()) {
                // Example: start 80, current 68, 3600 s elapsed gives 12 / 3600 ≈ 0.00333 per
                // second, and 68 / 0.00333 ≈ 20400 s, shown as "5.5h".
                double averageDecayPerSecond = decayPerSecond(startingLevel - currentLevel, activityElapsedTime());
                log("BTRY: calculated batt drain/sec " + averageDecayPerSecond);

                // calculate time remaining
                if (averageDecayPerSecond > 0) {
                    // seconds = battery % remaining / battery drain per second
                    setSecondsRemaining((int)(currentLevel / averageDecayPerSecond));
                    // The estimate is replaced only when the rate is positive; otherwise it keeps
                    // its previous value.
                    log("BTRY: sec remaining " + secondsRemaining());
                }
            }
        }

        public int secondsRemaining() {
            return secondsRemaining;
        }

        /**
         * Average level points lost per elapsed second, computed in double precision.
         */
        public static double decayPerSecond(int levelDecay, int elapsedSeconds) {
            return (double) levelDecay / elapsedSeconds;
        }
    }

    /**
     * Undoes what the constructor set up and clears Instance, so the next getInstance builds a
     * fresh monitor with new receivers and timer.
     */
    public void shutDown() {
        if (batteryChangeListener != null) {
            mainService.unregisterReceiver(batteryChangeListener);
            batteryChangeListener = null;
        }

        if (activityUpdateListener != null) {
            mainService.unregisterReceiver(activityUpdateListener);
            activityUpdateListener = null;
        }

        if (batteryCheckTimer != null) {
            batteryCheckTimer.cancel();
            batteryCheckTimer = null;
        }

        Instance = null;
    }

    /**
     * Persisted flag that limits the optimization prompt to one showing per install data.
     */
    private static boolean didPromptForPowerSaving() {
        return XertStore.instance().xertInfo().getBoolean("promptedForRunInBackground");
    }

    private static void markPromptedForPowerSaving() {
        XertStore.instance().modifyXertInfo(new XertStore.XertInfoModifier() {
            @Override
            public void modify(XertJSONObject xertJSONObject) {
                xertJSONObject.setBoolean(true, "promptedForRunInBackground");
            }
        });
    }

    /**
     * Shows the prompt at most once. The flag is stored before the dialog appears, so dismissing
     * it without OK still counts as prompted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void checkPowerSavingMode(final Activity activity) {
        if (!AndroidVersion.supportsPowerSavingMode()) {
            return;
        }

        if (BatteryMonitor.didPromptForPowerSaving()) {
            return;
        }

        BatteryMonitor.markPromptedForPowerSaving();
        AlertUtils.okDialog(activity, "", activity.getString(R.string.powerSavingModePrompt), new Runnable() {
            @Override
            public void run() {
                // On OK, if the package is not yet exempt, opens the system request screen for
                // this package.
                String packageName = activity.getPackageName();
                PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                if (pm.isIgnoringBatteryOptimizations(packageName)) {
                } else {
                    Intent intent = new Intent();
                    intent.setAction(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + packageName));
                    activity.startActivity(intent);
                }
            }
        });
    }
}
