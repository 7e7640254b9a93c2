/*
 * Routes a back press to the last enabled callback in a deque, and runs a fallback Runnable when
 * none is enabled. On API 33 and up it also mirrors that state into the platform back-invoked
 * dispatcher. updateEnabledState recomputes whether any callback is enabled and calls
 * updateRegistration only when that answer changes. updateRegistration uses the registered flag to
 * register or unregister backCallback at most once per change. handleBackPress reads
 * currentCallback or searches the deque, and always clears currentCallback.
 */
package app.back;

import app.back.compat.BackCallbackWrapper;
import app.back.compat.BackCompat;
import app.deque.CallbackDeque;
import app.fragment.callbacks.OnBackPressedCallback;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

public final class OnBackPressedDispatcher {
    /**
     * Fallback that handleBackPress runs when no callback is enabled.
     */
    public final Runnable onBackPressed;
    public final CallbackDeque callbacks = new CallbackDeque();
    /**
     * Callback chosen for the current press; handleBackPress and clearCallback both reset it to
     * null.
     */
    public OnBackPressedCallback currentCallback;
    /**
     * True when at least one callback in the deque is enabled, as last computed by
     * updateEnabledState.
     */
    public boolean enabled;
    /**
     * Tracks whether backCallback is registered with dispatcher, so register and unregister are
     * never issued twice in a row.
     */
    public boolean registered;
    /**
     * While this is null, updateRegistration does nothing.
     */
    public OnBackInvokedDispatcher dispatcher;
    public OnBackInvokedCallback backCallback;

    public OnBackPressedDispatcher(Runnable runnable) {
        this.onBackPressed = runnable;
        // Below API 33 backCallback stays null, so no platform registration ever happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // API 34 and up gets an adapter built from four handlers that share this
                // dispatcher and differ only by their int tag.
                this.backCallback = new BackCallbackAdapter(new BackEventCallback(this, 0), new BackEventCallback(this, 1), new BackInvokeAdapter(this, 0), new BackInvokeAdapter(this, 1));
            } else {
                this.backCallback = new BackCallbackWrapper(1, new BackInvokeAdapter(this, 2));
            }
        }
    }

    /**
     * Leaves currentCallback null so that the next back press searches the deque afresh.
     */
    public final void clearCallback() {
        OnBackPressedCallback onBackPressedCallback;
        if (this.currentCallback == null) {
            CallbackDeque callbackDeque = this.callbacks;
            ListIterator<OnBackPressedCallback> listIterator = callbackDeque.listIterator(callbackDeque.size());
            while (true) {
                boolean hasPrevious = listIterator.hasPrevious();
                onBackPressedCallback = null;
                if (!hasPrevious) {
                    break;
                }
                onBackPressedCallback = listIterator.previous();
                if (onBackPressedCallback.enabled) {
                    break;
                }
            }
            onBackPressedCallback = onBackPressedCallback;
        }
        this.currentCallback = null;
    }

    public final void handleBackPress() {
        OnBackPressedCallback onBackPressedCallback;
        OnBackPressedCallback onBackPressedCallback2 = this.currentCallback;
        if (onBackPressedCallback2 == null) {
            CallbackDeque callbackDeque = this.callbacks;
            // Scanning from the end picks the last enabled entry; if no entry is enabled, the loop
            // exits with null.
            ListIterator<OnBackPressedCallback> listIterator = callbackDeque.listIterator(callbackDeque.size());
            while (true) {
                boolean hasPrevious = listIterator.hasPrevious();
                onBackPressedCallback = null;
                if (!hasPrevious) {
                    break;
                }
                onBackPressedCallback = listIterator.previous();
                if (onBackPressedCallback.enabled) {
                    break;
                }
            }
            onBackPressedCallback2 = onBackPressedCallback;
        }
        // Cleared before dispatching, so a press never reuses the previous choice.
        this.currentCallback = null;
        if (onBackPressedCallback2 != null) {
            androidx.fragment.app.d_2 fragmentManager = onBackPressedCallback2.fragmentManager;
            fragmentManager.x(true);
            if (!fragmentManager.h.a) {
                fragmentManager.g.b();
                return;
            } else {
                fragmentManager.K();
                return;
            }
        }
        // Reached only when no enabled callback exists.
        this.onBackPressed.run();
    }

    public final void updateEnabledState() {
        boolean wasEnabled = this.enabled;
        CallbackDeque callbackDeque = this.callbacks;
        boolean hasEnabled = false;
        // An empty deque skips the scan and leaves hasEnabled false.
        if (!(callbackDeque instanceof Collection) || !callbackDeque.isEmpty()) {
            Iterator it = callbackDeque.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (((OnBackPressedCallback) it.next()).enabled) {
                    hasEnabled = true;
                    break;
                }
            }
        }
        this.enabled = hasEnabled;
        // Registration changes only when the answer flips: false to true registers once, and a
        // repeated true does nothing.
        if (hasEnabled != wasEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            updateRegistration(hasEnabled);
        }
    }

    public final void updateRegistration(boolean shouldRegister) {
        OnBackInvokedDispatcher onBackInvokedDispatcher = this.dispatcher;
        OnBackInvokedCallback onBackInvokedCallback = this.backCallback;
        // Both values must be set; the registered flag then makes each call idempotent.
        if (onBackInvokedDispatcher != null && onBackInvokedCallback != null) {
            if (shouldRegister && !this.registered) {
                BackCompat.registerCallback(onBackInvokedDispatcher, onBackInvokedCallback);
                this.registered = true;
            } else if (!shouldRegister && this.registered) {
                BackCompat.unregisterCallback(onBackInvokedDispatcher, onBackInvokedCallback);
                this.registered = false;
            }
        }
    }
}
