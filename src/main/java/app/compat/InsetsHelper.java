package app.compat;

import android.view.View;

/** Asks the framework to dispatch insets to a view again. */
public final class InsetsHelper {
    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }
}
