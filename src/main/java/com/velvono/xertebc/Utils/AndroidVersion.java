/*
 * Answers device capability questions from the platform API level, the build fingerprint and
 * Google Play services, so callers can test for a feature instead of comparing version numbers.
 */
package com.velvono.xertebc.Utils;

import android.content.Context;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class AndroidVersion {
    public static int version() {
        return Build.VERSION.SDK_INT;
    }
    public static boolean isAtLeastAPI26() { return version() >= 26; }
    public static boolean isAtLeastAPI24() { return version() >= 24; }
    public static boolean isAtLeastPie() { return version() >= 28; }
    public static boolean isAtLeastAndroidM() { return version() >= 23; }
    /**
     * Needs API 24 or higher and a fingerprint without "generic", so an emulator on API 30 with a
     * generic fingerprint still gets false.
     */
    public static boolean supportsAPKDownload() { return isAtLeastAPI24() && !isSimulator(); }
    public static boolean supportsSetProgressAnimation() { return isAtLeastAPI24(); }
    public static boolean supportsLocationVerticalAccuracy() { return isAtLeastAPI26(); }
    public static boolean supportsPowerSavingMode() { return isAtLeastAndroidM(); }
    public static boolean supportsAutoSizingText() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O; }

    public static boolean isSimulator() {
        return Build.FINGERPRINT.contains("generic");
    }
    public static boolean isGooglePlayAvailable(Context context) {
        // Any result other than SUCCESS gives false, including states where an update would make
        // services usable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
