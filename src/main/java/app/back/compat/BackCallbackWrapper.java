package app.back.compat;

import android.window.OnBackInvokedCallback;

/**
 * API 33 platform callback: only the completed back press is reported, and it runs the action.
 */
public final class BackCallbackWrapper implements OnBackInvokedCallback {
    public final int kind;
    public final Runnable action;

    public BackCallbackWrapper(int kind, Runnable action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void onBackInvoked() {
        this.action.run();
    }
}
