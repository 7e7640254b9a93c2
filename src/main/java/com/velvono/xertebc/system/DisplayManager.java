/*
 * Controls screen brightness, auto-dim choices, a display lock flag and tap pressure statistics
 * through one lazily created shared instance. Brightness writes the system setting when the
 * feature is enabled and write-settings permission is granted; otherwise it persists a value in
 * XertStore and sets only the activity window. On Android Pie and later, percentages map to system
 * values through a 5-step lookup table; on earlier versions they scale linearly to 0..255.
 * onAppEnter saves the system brightness and mode and switches to manual, and onAppExit restores
 * them, so the two must be called in pairs. initWithApplication must run before the auto-dim
 * options are used.
 */
package com.velvono.xertebc.system;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import com.velvono.common.store.XertStore;
import com.velvono.common.util.XertJSONObject;
import com.velvono.xertebc.Utils.AndroidVersion;
import com.velvono.xertebc.Utils.Features;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.RingBuffer;
import com.velvono.xertebc.pro.R;

import java.util.ArrayList;

public class DisplayManager {
    /**
     * One auto-dim choice: a stable id for matching, a localized display name, and a timeout in
     * milliseconds where 0 means off.
     */
    public static class AutoDimOption {
        public String name, id;
        public long time;
        public static AutoDimOption create(String id, String name, long time) {
            return new AutoDimOption(id, name, time);
        }

        public AutoDimOption(String id, String name, long time) {
            this.id = id;
            this.name = name;
            this.time = time;
        }
        public String id() {
            return id;
        }

        public long time() {
            return time;
        }

        /**
         * Returns the localized name instead of the id, for display wherever the option is turned
         * into text.
         */
        public String toString() {
            return name;
        }
    }
    // MARK: "Non-configurable" or derivative properties
    /// Average tap pressure
    public float averageTapPressure;
    /// Total number of taps
    public int tapCount;
    public static DisplayManager Instance;
    public boolean isDisplayLocked = false;
    /**
     * Set only when onAppEnter stored the system values, so onAppExit restores only what was
     * really saved.
     */
    private boolean brightnessSavedOnEnter = false;
    /**
     * Null until initWithApplication or onAppEnter sets it, and cleared by onAppExit; while null,
     * system brightness is never read or written.
     */
    public Application application;

    public static DisplayManager instance() {
        if (Instance == null) {
            Instance = new DisplayManager();
        }

        return Instance;
    }

    /// Stores the most recent tap pressures
    public RingBuffer tapBuffer;
    /**
     * Each row pairs a percentage in steps of 5 with a system brightness value from 0 to 255,
     * rising steeply near the top; row index equals percent / 5.
     */
    public static final int[][] lookupTable = {
            {0, 0},
            {5, 1},
            {10, 2},
            {15, 3},
            {20, 5},
            {25, 7},
            {30, 9},
            {35, 12},
            {40, 15},
            {45, 18},
            {50, 22},
            {55, 27},
            {60, 33},
            {65, 42},
            {70, 52},
            {75, 67},
            {80, 88},
            {85, 114},
            {90, 148},
            {95, 195},
            {100, 255}
    };

    /**
     * Callback for setBrightness: either the new value was applied, or permission must be
     * requested first and nothing was changed.
     */
    public interface SetBrightnessListener {
        void didSetBrightness(int newValueInPercent);
        void onRequiresSettingsWritePermission();
    }

    public ArrayList<AutoDimOption> autoDimOptions;

    public DisplayManager() {
        this.averageTapPressure = 0;
        this.tapCount = 0;
        // Tap statistics start empty; the ring buffer is built with a size of 5.
        this.tapBuffer = new RingBuffer(5);
    }

    /**
     * Builds the list in display order from "off" to five minutes; indexOfAutoDimId returns
     * positions in this list.
     */
    public final void initAutoDimOptions() {
        autoDimOptions = new ArrayList<>();
        autoDimOptions.add(AutoDimOption.create("off", application.getString(R.string.off), 0));
        autoDimOptions.add(AutoDimOption.create("15s", application.getString(R.string.timeout15sec), 15L * 1000));
        autoDimOptions.add(AutoDimOption.create("30s", application.getString(R.string.timeout30sec), 30L * 1000));
        autoDimOptions.add(AutoDimOption.create("1min", application.getString(R.string.timeout1min), 60L * 1000));
        autoDimOptions.add(AutoDimOption.create("2min", application.getString(R.string.timeout2min), 2L * 60 * 1000));
        autoDimOptions.add(AutoDimOption.create("5min", application.getString(R.string.timeout5min), 5L * 60 * 1000));
    }

    public ArrayList<AutoDimOption> autoDimOptions() {
        return autoDimOptions;
    }

    /**
     * Case-insensitive match on id; autoDimOptions is null until initAutoDimOptions has run.
     */
    public int indexOfAutoDimId(String id) {
        int index = 0;
        for (AutoDimOption option : autoDimOptions) {
            if (option.id().equalsIgnoreCase(id)) {
                return index;
            }
            index++;
        }
        // An unknown id falls back to index 0, the "off" entry.
        return  0;
    }

    /**
     * Reads the stored timeout directly; it does not check that the value matches an entry in
     * autoDimOptions.
     */
    public long autoDimTimeout() {
        return XertStore.instance().xertInfo().getLong("autodimTime");
    }

    /**
     * @return The brightness in range 0..100
     */
    public int screenBrightnessPercent(Activity activity) {
        // Without an Application the content resolver is unavailable, so only the window or stored
        // value can be reported.
        if (application == null) { // we don't have access
            return activityWindowBrightness(activity);
        }

        if (canChangeSystemBrightness()) {
            try {
                // A failed settings read drops through to the window-based value.
                int brightness = Settings.System.getInt(application.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                return systemBrightnessToPercent(brightness);
            } catch (Exception e) {}
        }

        // can't change system brightness, so return whatever the activity xert had
        return activityWindowBrightness(activity);
    }

    /**
     * Reports brightness as a percentage from the stored value or the window.
     */
    public final int activityWindowBrightness(Activity activity) {
        // if no change made through xert previously, use the int value from layout params
        int xertBrightness = XertStore.instance().xertInfo().getInt("xertScreenBrightness");
        // A stored 0 cannot be told apart from an unset value, so after auto-dimming to 0 the
        // window value is reported instead.
        if (xertBrightness != 0) {
            return xertBrightness;
        }

        float activityBrightness = activity.getWindow().getAttributes().screenBrightness;
        // -1 means the window has no override and follows the system, reported as 100; otherwise
        // 0.5 becomes 50.
        return activityBrightness == -1 ? 100 : (int) (activityBrightness * 100);
    }

    /**
     * returns true if changing the system brightness is allowed and we have
     * the system settings permission
     */
    public boolean canChangeSystemBrightness() {
        // Both the feature switch and the runtime write-settings grant are required; a null
        // application also counts as no permission.
        if (!Features.allowChangeSystemBrightness()) {
            return false;
        } else if (application == null || !Settings.System.canWrite(application)) {
            return false;
        }
        return true;
    }

    /**
     * Dims to 0% with no listener, so a missing write permission is silently ignored.
     */
    public void autoDim(Activity activity) {
        setBrightness(activity, 0, null);
    }

    /**
     * Sets the system brightness if permitted, otherwise the activity window layout params
     * @param newValueInPercent The brightness in range 0..100
     */
    public void setBrightness(Activity activity, int newValueInPercent, SetBrightnessListener listener) {
        // Without system access there are two paths: if already prompted or the feature is
        // disabled, the stored and window brightness are set; otherwise the listener is only asked
        // to get permission.
        if (!canChangeSystemBrightness()) {
            // ask for the write settings permission if not asked before
            boolean promptedForWriteSettings = XertStore.instance().xertInfo().getBoolean("promptedForWriteSettings");
            if (promptedForWriteSettings || !Features.allowChangeSystemBrightness()) {
                // Persisted so activityWindowBrightness reports the same value later.
                XertStore.instance().modifyXertInfo(xertJSONObject -> xertJSONObject.setInt(newValueInPercent, "xertScreenBrightness"));
                updateBrightnessForActivity(activity, newValueInPercent);
                if (listener != null) {
                    listener.didSetBrightness(newValueInPercent);
                }
            } else if (listener != null) {
                // This method does not set promptedForWriteSettings itself, so it keeps asking
                // until that flag is stored.
                listener.onRequiresSettingsWritePermission();
            }
        } else {
            // Writes the system brightness and also sets the window so the change shows at once.
            int systemValue = percentToSystemBrightness(newValueInPercent);
            Settings.System.putInt(application.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, systemValue);
            updateBrightnessForActivity(activity, newValueInPercent);
            if (listener != null) {
                listener.didSetBrightness(newValueInPercent);
            }
        }
    }

    /**
     * First rounds to nearest 5, then returns a system brightness equivalent
     * @param percent percent.  most of the time it should already be a 5th
     */
    public static int percentToSystemBrightness(int percent) {
        // On Pie and later, the percent is snapped to a multiple of 5 and used as a table row.
        // Example: 47 becomes 45, row 9, value 18; 48 becomes 50, row 10, value 22.
        if (AndroidVersion.isAtLeastPie()) {
            int nearestFifth = nearestFive(percent) / 5;
            return lookupTable[nearestFifth][1];
        }

        // Linear scaling with truncation, e.g. 50 gives 127.5 and then 127.
        return (int) (percent * 2.55f);
    }

    public static int systemBrightnessToPercent(int systemBrightness) {
        if (AndroidVersion.isAtLeastPie()) {
            // Inverse of the table lookup, snapping down to the table step.
            return _systemBrightnessToPercent(systemBrightness);
        }

        // Example: 128 gives 50.19, truncated to 50.
        return (int) ((systemBrightness / 255.0f) * 100);
    }

    public static int nearestFive(int oldValue) {
        // Remainders 1 and 2 round down and 3 and 4 round up, e.g. 12 gives 10 and 13 gives 15.
        int remainder = oldValue % 5;
        int newValue;

        if (remainder == 0) {
            newValue = oldValue;
        } else if (remainder <= 2) {
            newValue = oldValue - remainder;
        } else {
            newValue = oldValue + (5 - remainder);
        }
        return newValue;
    }

    public final void updateBrightnessForActivity(Activity activity, int percent) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window takes brightness as 0.0 to 1.0, so 0% sets the window fully dim.
        float newBrightness = percent / 100.0f;
        layoutParams.screenBrightness = newBrightness;
        window.setAttributes(layoutParams);
    }

    /**
     * applies a non-zero brightness to the activity window
     */
    public void register(Activity activity) {
        this.register(activity, 0);
    }

    /**
     * Zero means leave the window as it is, so the one-argument overload changes nothing.
     */
    public void register(Activity activity, int newValue) {
        if (newValue == 0) {
            return;
        }
        updateBrightnessForActivity(activity, newValue);
    }

    public void deregister(Activity activity) {
    }

    public interface ToggleLockListener {
        void didToggleLock(boolean isLocked);
    }
    /**
     * Flips the lock state and reports the new value to the listener.
     */
    public void toggleLock(ToggleLockListener listener) {
        this.isDisplayLocked = !this.isDisplayLocked;
        if (listener != null) {
            listener.didToggleLock(this.isDisplayLocked);
        }
    }

    /**
     * Uses instance(), so it creates the manager if needed and reports unlocked on first use.
     */
    public static boolean isLocked() {
        return instance().isDisplayLocked;
    }

    public void recordTapPressure(float pressure) {
        tapCount++;
        // Incremental running mean, e.g. average 0.5 after one tap plus a 0.8 tap gives 0.5 + 0.3
        // / 2 = 0.65.
        averageTapPressure = averageTapPressure + (pressure - averageTapPressure) / tapCount;
        tapBuffer.add(pressure);
    }

    public void initWithApplication(Application application) {
        // The application and options are set inside MainThread.run, so autoDimOptions may still
        // be null right after this call returns.
        MainThread.run(() -> {
            this.application = application;
            initAutoDimOptions();
        });
    }

    public void onAppEnter(Application app) {
        this.application = app;

        // Without permission nothing is saved, so onAppExit will not restore.
        if (!canChangeSystemBrightness()) {
            return;
        }

        try {
            // Mode and level are captured before manual mode is forced; if either read throws, the
            // saved flag stays false.
            int currentBrightnessMode = Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            int currentBrightness = Settings.System.getInt(application.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            XertStore.instance().modifyXertInfo(new XertStore.XertInfoModifier() {
                @Override
                public void modify(XertJSONObject xertJSONObject) {
                    xertJSONObject.setInt(currentBrightnessMode, "screenBrightnessMode");
                    xertJSONObject.setInt(currentBrightness, "screenBrightness");
                }
            });
            // Marks the saved values as valid for restoring in onAppExit.
            brightnessSavedOnEnter = true;

            // put mode to manual
            Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
        }
    }

    public void onAppExit(Application app) {
        // Without permission this returns before clearing application.
        if (!canChangeSystemBrightness()) {
            return;
        }
        // Nothing was saved on entry, so only the application reference is dropped.
        if (!brightnessSavedOnEnter) {
            this.application = null;
            return;
        }
        // Cleared before restoring, so each save is restored at most once.
        brightnessSavedOnEnter = false;

        // put back values from onAppEnter
        int currentBrightnessMode = XertStore.instance().xertInfo().getInt("screenBrightnessMode");
        int currentBrightness = XertStore.instance().xertInfo().getInt("screenBrightness");
        // Writes back the values stored in onAppEnter, mode first and then level.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, currentBrightnessMode);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, currentBrightness);

        this.application = null;
    }

    /**
     * Walks the table thresholds from the top and returns the largest step whose system value is
     * reached. Example: 100 is at least 88, giving 80; 0 matches nothing and stays 0.
     */
    public static int _systemBrightnessToPercent(int systemBrightness) {
        int percent = 0;

        // Only exactly 255 maps to 100; 195 through 254 map to 95.
        if (systemBrightness == 255) {
            percent = 100;
        } else if (systemBrightness >= 195) {
            percent = 95;
        } else if (systemBrightness >= 148) {
            percent = 90;
        } else if (systemBrightness >= 114) {
            percent = 85;
        } else if (systemBrightness >= 88) {
            percent = 80;
        } else if (systemBrightness >= 67) {
            percent = 75;
        } else if (systemBrightness >= 52) {
            percent = 70;
        } else if (systemBrightness >= 42) {
            percent = 65;
        } else if (systemBrightness >= 33) {
            percent = 60;
        } else if (systemBrightness >= 27) {
            percent = 55;
        } else if (systemBrightness >= 22) {
            percent = 50;
        } else if (systemBrightness >= 18) {
            percent = 45;
        } else if (systemBrightness >= 15) {
            percent = 40;
        } else if (systemBrightness >= 12) {
            percent = 35;
        } else if (systemBrightness >= 9) {
            percent = 30;
        } else if (systemBrightness >= 7) {
            percent = 25;
        } else if (systemBrightness >= 5) {
            percent = 20;
        } else if (systemBrightness >= 3) {
            percent = 15;
        } else if (systemBrightness == 2) {
            percent = 10;
        } else if (systemBrightness == 1) {
            percent = 5;
        }

        return percent;
    }
}
