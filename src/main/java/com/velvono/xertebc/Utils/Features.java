package com.velvono.xertebc.Utils;

import com.velvono.common.store.XertStore;
import com.velvono.common.user.XertUser;

/**
 * Feature switches. Most are fixed constants; a few read xertInfo flags or the user's status at
 * call time.
 */
public class Features {

    //Allows app to launch routes
    public static boolean routes() {
        return false;
    }

    public static boolean hrAndCadenceOnWorkoutPlayer() {
        // Inverted flag: shown unless xertInfo sets hideHRAndCADForWorkout.
        return !XertStore.instance().xertInfo().getBoolean("hideHRAndCADForWorkout");
    }

    public static boolean newLaunchScreenLayout() {
        return true;
    }

    public static boolean showAllUnits() {
        return true;
    }

    //Adds icons next to the name of the unit
    public static boolean showIconsForUnits() {
        return false;
    }

    //Sends ANT messages that need to be sent serially
    public static boolean sendANTCommandsSerially() {
        return true;
    }

    //Skip back button on the workout player
    public static boolean workoutSkipBack() {
        return true;
    }

    //Lets users rename the sensors
    public static boolean renameSensors() {
        // Follows the user's beta status, so the result can change at runtime.
        return XertUser.instance().isBetaFeaturesUser();
    }

    public static boolean useVirtualRoute() {
        return XertStore.instance().xertInfo().getBoolean("useVirtualRoute");
    }

    //Allow changing the system screen brightness
    public static boolean allowChangeSystemBrightness() {
        return false;
    }

    public static boolean cadenceOptimzer() { return false; }

    public static boolean isEBCEnabled() {
        return true;
    }

    //Log for all users, not only special users or when logging is enabled
    public static boolean shouldLogForAllUsers() {
        // While this is true, XertLogger.shouldLog never checks the special-user or loggingEnabled
        // conditions.
        return true;
    }
}
