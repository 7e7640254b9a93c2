package availability;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Whether Google Play services can be used (like GoogleApiAvailability). The result codes are
 * Play services' ConnectionResult codes: 0 success, 1 service missing, 2 update required,
 * 3 service disabled.
 */
public class ApiAvailability {
    public static final ApiAvailability instance = new ApiAvailability();

    public static final String SERVICES_PACKAGE = "com.google.android.gms";
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;

    /** The availability of Play services at least at minVersion (a package version code). */
    @SuppressWarnings("deprecation")
    public int isGooglePlayServicesAvailable(Context context, int minVersion) {
        if (context == null) {
            return SERVICE_MISSING;
        }
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(SERVICES_PACKAGE, 0);
            if (info.applicationInfo != null && !info.applicationInfo.enabled) {
                return SERVICE_DISABLED;
            }
            if (info.versionCode < minVersion) {
                return SERVICE_VERSION_UPDATE_REQUIRED;
            }
            return SUCCESS;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return SERVICE_MISSING;
        }
    }
}
