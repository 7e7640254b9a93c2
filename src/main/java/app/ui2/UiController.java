package app.ui2;

import android.os.Handler;
import android.os.Looper;

/** The app's one UI controller: posts work to the main thread. */
public final class UiController {
    private static UiController instance;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized UiController getInstance() {
        if (instance == null) {
            instance = new UiController();
        }
        return instance;
    }
}
