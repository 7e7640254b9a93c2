/*
 * Adds light navigation bars to the legacy flag-based controller, using window flags and
 * decor-view visibility bits instead of a WindowInsetsController.
 */
package app.compat;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.accuracy.AccuracyEstimator;

public final class LegacyNavWindowInsetsController extends LegacyWindowInsetsController {
    public LegacyNavWindowInsetsController(Window window, AccuracyEstimator accuracyEstimator) {
        super(window, accuracyEstimator);
    }

    @Override
    public final void setLightNavigationBars(boolean z) {
        if (z) {
            Window window = this.window;
            // The light flag needs a non-translucent bar whose background the window draws itself,
            // which Integer.MIN_VALUE (FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) turns on.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(Integer.MIN_VALUE);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(16 | decorView.getSystemUiVisibility());
            return;
        }
        unsetFlag(16);
    }
}
