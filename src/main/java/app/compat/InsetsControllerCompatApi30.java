/*
 * Insets-controller wrapper whose light-status query reads the controller's appearance mask
 * directly, without the parent's refresh step through InsetsApiHelper.
 */
package app.compat;

import android.view.Window;

import app.accuracy.AccuracyEstimator;

public final class InsetsControllerCompatApi30 extends InsetsControllerCompat {
    public InsetsControllerCompatApi30(Window window, AccuracyEstimator accuracyEstimator) {
        super(window, accuracyEstimator);
    }

    @Override
    public final boolean isLightStatusBars() {
        return (this.insetsController.getSystemBarsAppearance() & 8) != 0;
    }
}
