package navigation;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.ArrayList;

/**
 * Dispatches back presses to the callbacks registered on it, newest first (like androidx's
 * OnBackPressedDispatcher). The newest callback handles the press; with none registered the
 * fallback runs. From Android 13 on it can be joined to the window's OnBackInvokedDispatcher, so
 * that the system's back gesture reaches it while it has callbacks.
 */
public final class BackDispatcher {
    private final Runnable fallback;
    private final ArrayList<Runnable> callbacks = new ArrayList<>();
    private Object invokedDispatcher;
    private Object invokedCallback;
    private boolean registered;

    public BackDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    public synchronized void addCallback(Runnable callback) {
        callbacks.add(callback);
        updateRegistration();
    }

    public synchronized void removeCallback(Runnable callback) {
        callbacks.remove(callback);
        updateRegistration();
    }

    /** The newest callback handles the press; the fallback runs when there is none. */
    public void onBackPressed() {
        Runnable handler;
        synchronized (this) {
            handler = callbacks.isEmpty() ? null : callbacks.get(callbacks.size() - 1);
        }
        if (handler != null) {
            handler.run();
        } else if (fallback != null) {
            fallback.run();
        }
    }

    /** Joins the window's dispatcher (Android 13 and later); null detaches. */
    public synchronized void setOnBackInvokedDispatcher(Object dispatcher) {
        if (registered) {
            setRegistered(false);
        }
        invokedDispatcher = dispatcher;
        updateRegistration();
    }

    private void updateRegistration() {
        setRegistered(invokedDispatcher != null && !callbacks.isEmpty());
    }

    private void setRegistered(boolean register) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || !(invokedDispatcher instanceof OnBackInvokedDispatcher)
                || register == registered) {
            return;
        }
        OnBackInvokedDispatcher dispatcher = (OnBackInvokedDispatcher) invokedDispatcher;
        if (invokedCallback == null) {
            invokedCallback = (OnBackInvokedCallback) this::onBackPressed;
        }
        if (register) {
            dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                    (OnBackInvokedCallback) invokedCallback);
        } else {
            dispatcher.unregisterOnBackInvokedCallback((OnBackInvokedCallback) invokedCallback);
        }
        registered = register;
    }
}
