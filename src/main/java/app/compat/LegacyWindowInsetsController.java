/*
 * Controls light status bars on older platforms by editing window flags and the decor view's
 * system UI visibility directly. The query reads the same 8192 bit back, so all state lives in the
 * decor view.
 */
package app.compat;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.accuracy.AccuracyEstimator;
import app.common.JsonNumberParser;

public class LegacyWindowInsetsController extends JsonNumberParser {
    public final Window window;

    public LegacyWindowInsetsController(Window window, AccuracyEstimator accuracyEstimator) {
        this.window = window;
    }

    @Override
    public final void setLightStatusBars(boolean z) {
        if (z) {
            Window window = this.window;
            // Translucency is cleared and system-bar background drawing is enabled first, since
            // the light flag has no visible effect without them.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(Integer.MIN_VALUE);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(8192 | decorView.getSystemUiVisibility());
            return;
        }
        unsetFlag(8192);
    }

    /**
     * Clears only the bits in i and keeps the rest; for i = 8192, a visibility of 8208 becomes 16.
     */
    public final void unsetFlag(int i) {
        View decorView = this.window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & (~i));
    }

    @Override
    public final boolean isLightStatusBars() {
        return (this.window.getDecorView().getSystemUiVisibility() & 8192) != 0;
    }
}
