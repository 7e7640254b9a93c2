/*
 * Bridges the platform's animated back callback to the app's handlers. Gesture start and progress
 * pass the BackEvent to their BackEventCallback, while invoke and cancel run their Runnable. Each
 * call goes straight to the matching field, so all four handlers must be non-null when the
 * platform calls in.
 */
package app.back;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

/**
 * API 34 platform callback that forwards the four gesture steps to the dispatcher's handlers.
 */
public final class BackCallbackAdapter implements OnBackAnimationCallback {
    public final BackEventCallback onStarted;
    public final BackEventCallback onProgressed;
    public final Runnable onInvoked;
    public final Runnable onCancelled;

    public BackCallbackAdapter(BackEventCallback onStarted, BackEventCallback onProgressed, Runnable onInvoked, Runnable onCancelled) {
        this.onStarted = onStarted;
        this.onProgressed = onProgressed;
        this.onInvoked = onInvoked;
        this.onCancelled = onCancelled;
    }

    @Override
    public final void onBackStarted(BackEvent backEvent) {
        this.onStarted.onEvent(backEvent);
    }

    @Override
    public final void onBackProgressed(BackEvent backEvent) {
        this.onProgressed.onEvent(backEvent);
    }

    @Override
    public final void onBackInvoked() {
        this.onInvoked.run();
    }

    @Override
    public final void onBackCancelled() {
        this.onCancelled.run();
    }
}
