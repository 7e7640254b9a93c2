/*
 * Static wrappers over newer framework calls: SDK extension levels, CloseGuard creation and
 * opening, process exit history, and the WindowInsetsController appearance bits that the insets
 * compat classes use to set or clear light bars.
 */
package app.compat;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.os.ext.SdkExtensions;
import android.util.CloseGuard;
import android.view.WindowInsetsController;

import java.util.List;

public abstract class SdkApiHelper {
    public static int getSdkExtensionVersionCurrent() {
        return SdkExtensions.getExtensionVersion(1000000);
    }

    public static CloseGuard createCloseGuard() {
        return new CloseGuard();
    }

    public static List getHistoricalProcessExitReasons(ActivityManager activityManager) {
        // A null package means the caller's own; pid 0 and max 0 ask for every recorded exit.
        return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static void logExitInfo(ApplicationExitInfo applicationExitInfo) {
        applicationExitInfo.toString();
    }

    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        // setSystemBarsAppearance changes only the masked bits, so value 0 with mask 8 clears
        // light status bars and leaves the rest.
        windowInsetsController.setSystemBarsAppearance(0, 8);
    }

    public static int getSdkExtensionVersionR() {
        return SdkExtensions.getExtensionVersion(30);
    }

    public static void openCloseGuard(CloseGuard closeGuard) {
        // The string names the close call that CloseGuard reports if the resource is released
        // without it.
        closeGuard.open("response.body().close()");
    }

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController) {
        // Value and mask are both 16, so only the light-navigation bit is set.
        windowInsetsController.setSystemBarsAppearance(16, 16);
    }

    public static void clearLightNavigationBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 16);
    }
}
