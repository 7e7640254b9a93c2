/*
 * Sets light status and navigation bar appearance through the WindowInsetsController taken from
 * the window, and also mirrors each change in the decor view's system UI visibility bits so both
 * mechanisms agree. Making a bar light ORs the legacy bit in before calling the controller helper;
 * clearing masks the bit out. The light-status query refreshes through InsetsApiHelper, then reads
 * the controller's appearance mask.
 */
package app.compat;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import app.accuracy.AccuracyEstimator;
import app.common.JsonNumberParser;
import app.insets.InsetsApiHelper;

public class InsetsControllerCompat extends JsonNumberParser {
    public final WindowInsetsController insetsController;
    public final Window window;

    public InsetsControllerCompat(Window window, AccuracyEstimator accuracyEstimator) {
        // The call is made on window directly, so construction needs a non-null window.
        this.insetsController = window.getInsetsController();
        this.window = window;
    }

    /**
     * The decor-view bit and the controller's appearance bit are set or cleared together, so both
     * stay in step.
     */
    @Override
    public final void setLightNavigationBars(boolean z) {
        Window window = this.window;
        WindowInsetsController windowInsetsController = this.insetsController;
        if (z) {
            if (window != null) {
                View decorView = window.getDecorView();
                // 16 is View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR; the OR leaves every other
                // visibility bit as it was.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 16);
            }
            SdkApiHelper.setLightNavigationBars(windowInsetsController);
            return;
        }
        if (window != null) {
            View decorView2 = window.getDecorView();
            // -17 equals ~16, so the AND clears just that bit; e.g. 8208 becomes 8192.
            decorView2.setSystemUiVisibility(decorView2.getSystemUiVisibility() & (-17));
        }
        SdkApiHelper.clearLightNavigationBars(windowInsetsController);
    }

    @Override
    public final void setLightStatusBars(boolean z) {
        Window window = this.window;
        WindowInsetsController windowInsetsController = this.insetsController;
        if (z) {
            if (window != null) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(8192 | decorView.getSystemUiVisibility());
            }
            InsetsApiHelper.setLightStatusBars(windowInsetsController);
            return;
        }
        if (window != null) {
            View decorView2 = window.getDecorView();
            decorView2.setSystemUiVisibility(decorView2.getSystemUiVisibility() & (-8193));
        }
        SdkApiHelper.clearLightStatusBars(windowInsetsController);
    }

    @Override
    public boolean isLightStatusBars() {
        WindowInsetsController windowInsetsController = this.insetsController;
        InsetsApiHelper.refreshAppearance(windowInsetsController);
        // 8 is APPEARANCE_LIGHT_STATUS_BARS; the result is true only when that bit is set after
        // the refresh call.
        return (windowInsetsController.getSystemBarsAppearance() & 8) != 0;
    }
}
