package permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Whether the app may scan for and connect to Bluetooth sensors.
 */
public final class PermissionCheck {

    private PermissionCheck() {
    }

    /** From API 31 the Bluetooth scan and connect permissions, before that fine location. */
    public static boolean isGranted(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 31) {
            return granted(context, "android.permission.BLUETOOTH_SCAN")
                    && granted(context, "android.permission.BLUETOOTH_CONNECT");
        }
        return granted(context, "android.permission.ACCESS_FINE_LOCATION");
    }

    private static boolean granted(Context context, String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
