package app.insets;

import android.view.WindowInsetsController;

/** API 30 insets-controller calls for the light status bar appearance (bit 8). */
public final class InsetsApiHelper {
    public static void setLightStatusBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(8, 8);
    }

    /**
     * Re-applies the current appearance bits, so that getSystemBarsAppearance reports what the
     * decor flags set before the controller was first used.
     */
    public static void refreshAppearance(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, 0);
    }
}
