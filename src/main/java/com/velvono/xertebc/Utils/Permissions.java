/*
 * Holds the runtime permission sets the app asks for and checks whether they are granted through
 * PackageManager. Requests go through ActivityCompat with a distinct request code per purpose. It
 * also inspects the arrays passed back to a permission-result callback. Because
 * isBackgroundLocationPermissionRequired returns false, every location-update method takes its
 * non-background branch.
 */
package com.velvono.xertebc.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class Permissions {

    /**
     * Used for Bluetooth scanning, and also for location updates when background location is not
     * required (see requestPermissionsForLocationUpdates).
     */
    public final static String[] bluetoothLocationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_ADMIN
    };

    public final static String[] basicLocationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public final static String[] backgroundLocationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
    };

    /**
     * With background location not required, only fine location is checked, so a user who granted
     * just coarse location gets false here but true from haveBasicLocationPermissions.
     */
    public static boolean havePermissionsForLocationUpdates(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        String packageName = activity.getPackageName();
        int fineP = packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, packageName);
        int bgLP = packageManager.checkPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION, packageName);
        if(Permissions.isBackgroundLocationPermissionRequired()) {
            return bgLP == PackageManager.PERMISSION_GRANTED;
        } else {
            return fineP == PackageManager.PERMISSION_GRANTED;
        }
    }

    //basic means this is not for location updates in the background
    public static boolean haveBasicLocationPermissions(Activity activity) {
        PackageManager packageManager = activity.getPackageManager();
        String packageName = activity.getPackageName();
        int fineP = packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, packageName);
        int coarseP = packageManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, packageName);
        // Either grant is enough, so a user who allowed only approximate location passes.
        return (fineP == PackageManager.PERMISSION_GRANTED) ||
                (coarseP == PackageManager.PERMISSION_GRANTED);
    }

    public static boolean havePermissionForBluetoothScan(Activity activity) {

        PackageManager packageManager = activity.getPackageManager();
        String packageName = activity.getPackageName();

        int fineP = packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, packageName);
        int btP = packageManager.checkPermission(Manifest.permission.BLUETOOTH_ADMIN, packageName);

        // Fine location and BLUETOOTH_ADMIN must both be granted; coarse location does not count
        // here.
        return (fineP == PackageManager.PERMISSION_GRANTED) && (btP == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Same test as haveBasicLocationPermissions: fine or coarse is enough.
     */
    public static boolean haveLocationPermissions(Activity activity) {

        PackageManager packageManager = activity.getPackageManager();
        String packageName = activity.getPackageName();

        int fineP = packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, packageName);
        int coarseP = packageManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, packageName);

        return (fineP == PackageManager.PERMISSION_GRANTED) || (coarseP == PackageManager.PERMISSION_GRANTED);

    }

    public static void requestPermissionsForBluetoothScan(Activity activity) {
        // Request code 4 lets the result callback tell a Bluetooth request apart from location
        // requests (2, 3) and weather requests (5).
        Permissions.request(activity, bluetoothLocationPermissions, 4);
    }

    /**
     * Returns one of the shared static arrays, so a caller that changes its contents changes them
     * for every later caller.
     */
    public static String[] requiredPermissionsForLocationUpdates() {
        if(Permissions.isBackgroundLocationPermissionRequired()) {
            return backgroundLocationPermissions;
        } else {
            return basicLocationPermissions;
        }
    }

    public static void requestPermissionsForLocationUpdates(Activity activity) {

        if (Permissions.isBackgroundLocationPermissionRequired()) {
            Permissions.request(activity, backgroundLocationPermissions, 2);

        } else {
            // This branch asks for the Bluetooth set, which includes BLUETOOTH_ADMIN as well as
            // both location permissions, under code 3.
            Permissions.request(activity, bluetoothLocationPermissions, 3);
        }
    }

    public static void requestPermissionsForWeatherUpdates(Activity activity) {

        String[] weatherPermissions = { Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, "xert.weather.location" };
        Permissions.request(activity, weatherPermissions, 5);

    }

    public static void request(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Expects grantResults to line up index for index with permissions, as in the platform result
     * callback. Returns true only if the named permission appears with a granted result. A null or
     * empty results array, which the platform delivers when a request is interrupted, gives false.
     */
    public static boolean wasPermissionGranted(String permission, String[] permissions, int[] grantResults) {

        if ((grantResults == null) || (grantResults.length == 0)) {
            return false;
        }

        for (int i = 0; i < permissions.length; i++) {
            String p = permissions[i];
            int r = grantResults[i];
            // Matches the exact name, case included, unlike the isRequesting helpers below, which
            // ignore case.
            if (p.equals(permission) && r == PackageManager.PERMISSION_GRANTED)
                return true;
        }

        return false;
    }

    /**
     * True if background location is among the requested names, compared without regard to case.
     */
    public static boolean isRequestingBackgroundLocationPermission(String[] permissions) {
        for (int i = 0; i < permissions.length; i++) {
            String p = permissions[i];
            if (p.equalsIgnoreCase(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as either fine or coarse location is found among the requested names.
     */
    public static boolean isRequestingBasicLocationPermission(String[] permissions) {
        for (int i = 0; i < permissions.length; i++) {
            String p = permissions[i];
            if (p.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                return true;
            } else if (p.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs all three of fine, coarse and the app-defined weather string, so it matches the array
     * from requestPermissionsForWeatherUpdates but not the plain location sets. For example,
     * {FINE, COARSE} gives false, while {FINE, COARSE, "xert.weather.location"} gives true.
     */
    public static boolean isRequestingWeatherLocationPermission(String[] permissions) {

        boolean hasFine = false;
        boolean hasCoarse = false;
        boolean hasBackground = false;

        for (int i = 0; i < permissions.length; i++) {
            String p = permissions[i];

            if (p.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                hasFine = true;
            } else if (p.equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                hasCoarse = true;

            } else if (p.equalsIgnoreCase("xert.weather.location")) {
                hasBackground = true;
            }
        }

        return hasFine && hasCoarse && hasBackground;
    }

    //whether background location permission has to be requested for location updates
    public static boolean isBackgroundLocationPermissionRequired() {
        // Returning true would switch havePermissionsForLocationUpdates,
        // requiredPermissionsForLocationUpdates and requestPermissionsForLocationUpdates to their
        // background branches.
        return false;
    }

}
