package app.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

/**
 * Registers a screen for a set of app broadcasts. Each one the screen accepts is handed to it on
 * the main thread, while its root view is still attached.
 */
public final class BroadcastRegistration extends BroadcastReceiver {
    public final Context context;
    public final EventReceiver receiver;
    public final View root;
    public boolean registered;

    /** register false leaves the receiver unregistered until the caller registers it. */
    public BroadcastRegistration(EventReceiver receiver, View root, String[] actions, boolean register) {
        this.receiver = receiver;
        this.root = root;
        this.context = root.getContext().getApplicationContext();
        if (register) {
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                if (!filter.hasAction(action)) {
                    filter.addAction(action);
                }
            }
            this.context.registerReceiver(this, filter);
            this.registered = true;
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null || !this.root.isAttachedToWindow()) {
            return;
        }
        if (this.receiver.shouldHandleEvent(intent)) {
            this.root.post(() -> this.receiver.onEventReceived(intent));
        }
    }

    public final void unregister() {
        if (this.registered) {
            this.registered = false;
            this.context.unregisterReceiver(this);
        }
    }
}
