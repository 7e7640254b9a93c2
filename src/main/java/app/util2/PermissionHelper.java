/*
 * Static helpers for runtime permission checks and requests, device identification, feature flags
 * and posting work to the main thread. Bluetooth checks depend on the platform level: before
 * Android 12 (API S) they need BLUETOOTH_ADMIN plus either location permission, from S on
 * BLUETOOTH_SCAN and BLUETOOTH_CONNECT. hasServicePermissions adds the three foreground-service
 * permissions to that check. runDelayed and runOnMainThread build a Handler on the main looper for
 * each call, so the runnable runs on the UI thread whatever thread posts it.
 */
package app.util2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.fragment.callbacks.HostActivity;

import com.velvono.xertebc.R;
import com.velvono.xertebc.home.HomeScreenActivity;

import user.UserSession;

import java.util.ArrayList;

public abstract class PermissionHelper {
    /**
     * The two location permissions, requested as a pair on Android 12 and later.
     */
    public static final String[] locationPermissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    public static final String[] servicePermissions = {"android.permission.FOREGROUND_SERVICE_LOCATION", "android.permission.FOREGROUND_SERVICE_CONNECTED_DEVICE", "android.permission.FOREGROUND_SERVICE_DATA_SYNC", "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    public static String getDeviceModel() {
        // Example: maker M and model X1 give M/X1; the hammerhead checks search this string in
        // lower case.
        return Build.MANUFACTURER + "/" + Build.MODEL;
    }

    public static boolean hasBluetoothPermissions(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (context.checkSelfPermission("android.permission.BLUETOOTH_ADMIN") != 0 || !hasLocationPermission(context)) {
                return false;
            }
        } else if (context.checkSelfPermission("android.permission.BLUETOOTH_SCAN") != 0 || context.checkSelfPermission("android.permission.BLUETOOTH_CONNECT") != 0) {
            return false;
        }
        return true;
    }

    public static boolean hasLocationPermission(Context context) {
        // checkSelfPermission returns 0 when granted, so either fine or coarse location is enough.
        return (context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0 ? 1 : 0) != 0 || (context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0 ? 1 : 0) != 0;
    }

    public static boolean hasServicePermissions(HomeScreenActivity homeScreenActivity) {
        return (homeScreenActivity.checkSelfPermission("android.permission.FOREGROUND_SERVICE_LOCATION") == 0) && (homeScreenActivity.checkSelfPermission("android.permission.FOREGROUND_SERVICE_CONNECTED_DEVICE") == 0) && (homeScreenActivity.checkSelfPermission("android.permission.FOREGROUND_SERVICE_DATA_SYNC") == 0) && hasBluetoothPermissions(homeScreenActivity);
    }

    public static boolean isEmulator() {
        // Only a substring test on the build fingerprint.
        return Build.FINGERPRINT.contains("generic");
    }

    /**
     * Asks the UserSession singleton whether the current user has the named feature.
     */
    public static boolean isFeatureEnabled(String str) {
        return UserSession.getInstance().hasFeature(str);
    }

    public static boolean isHammerhead() {
        return getDeviceModel().toLowerCase().contains("hammerhead");
    }

    /**
     * True only when the maker/model string contains both hammerhead and k2, in any letter case.
     */
    public static boolean isHammerheadK2() {
        String lowerCase = getDeviceModel().toLowerCase();
        return lowerCase.contains("hammerhead") && lowerCase.toLowerCase().contains("k2");
    }

    public static boolean isNotHammerhead() {
        return !isHammerhead();
    }

    public static boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Walks the parallel permission and result arrays; true when str appears with result 0
     * (granted). Null or empty results give false.
     */
    public static boolean isPermissionGranted(String str, String[] strArr, int[] iArr) {
        if (iArr != null && iArr.length != 0) {
            for (int i = 0; i < strArr.length; i++) {
                String permission = strArr[i];
                int result = iArr[i];
                if (permission.equals(str) && result == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String randomMessage(Context context) {
        ArrayList strArr = new ArrayList();
        if (strArr.size() == 0) {
            strArr.add(context.getString(R.string.jailbreak));
            strArr.add(context.getString(R.string.whatever_are_you_doing));
            strArr.add(context.getString(R.string.who_dont_i_know_you));
            strArr.add(context.getString(R.string.thats_just_rude));
        }
        // Picks a message by the current second. Example: 1001 seconds since the epoch gives 1001
        // % 4 = 1, the second message; any out-of-range index falls back to the first.
        int size = (int) (System.currentTimeMillis() / 1000) % strArr.size();
        return (size < 0 || size >= strArr.size()) ? (String) strArr.get(0) : (String) strArr.get(size);
    }

    /**
     * Both branches use request code 1; before Android 12 BLUETOOTH_ADMIN is requested with the
     * location pair, from 12 on only the location pair.
     */
    public static void requestPermissions(HostActivity hostActivity) {
        int i;
        String[] strArr;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            i = 1;
            strArr = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.BLUETOOTH_ADMIN"};
        } else {
            strArr = locationPermissions;
            i = 1;
        }
        hostActivity.requestPermissions(strArr, i);
    }

    /**
     * The delay is in milliseconds, as Handler.postDelayed takes it.
     */
    public static void runDelayed(Runnable runnable, long j) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, j);
    }

    /** Clears the stored state of the ride that ended; startTime 0 means none is running. */
    public static void resetState() {
        route.tracking.AppSettings.getInstance().updateSettings(new app.ui2.RideStateReset(0L), null);
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
