package events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

/**
 * A screen's subscription to the app's broadcast events by action name. While registered, each
 * matching broadcast that the owner's {@link IntentHandler#shouldHandle} accepts is handed to
 * its {@link IntentCallback#onIntent}; with deliverOnView set the call is posted to the root
 * view's thread instead of being made from the receiver. unregister ends it and may be called
 * more than once.
 */
public final class EventSubscription extends BroadcastReceiver {
    private final Object owner;
    private final View root;
    private final boolean deliverOnView;
    private Context context;

    public EventSubscription(Object owner, View root, String[] actions, boolean deliverOnView) {
        this.owner = owner;
        this.root = root;
        this.deliverOnView = deliverOnView;
        Context base = root != null ? root.getContext() : (owner instanceof Context ? (Context) owner : null);
        if (base == null) {
            return;
        }
        this.context = base.getApplicationContext() != null ? base.getApplicationContext() : base;
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    @Override
    public void onReceive(Context ctx, final Intent intent) {
        if (intent == null || context == null) {
            return;
        }
        if (owner instanceof IntentHandler && !((IntentHandler) owner).shouldHandle(intent)) {
            return;
        }
        if (!(owner instanceof IntentCallback)) {
            return;
        }
        final IntentCallback callback = (IntentCallback) owner;
        if (deliverOnView && root != null) {
            root.post(() -> callback.onIntent(intent));
        } else {
            callback.onIntent(intent);
        }
    }

    public synchronized void unregister() {
        if (context == null) {
            return;
        }
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // already unregistered
        }
        context = null;
    }
}
