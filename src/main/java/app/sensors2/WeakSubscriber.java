/*
 * Base for listeners of an EventSource held only through a weak reference. The constructor
 * subscribes at once, and each emitted value arrives through accept and is passed on to onEvent.
 * subscribe swaps out any earlier subscription and does nothing once the source has been
 * collected. unregister disposes the current subscription and can be called repeatedly.
 */
package app.sensors2;

import app.util2.ListenerRegistration;
import common.Subscriber;
import events.EventSource;
import functions.Consumer;
import observers.Subscription;
import subscriptions.Session;

import java.lang.ref.WeakReference;

public abstract class WeakSubscriber extends ListenerRegistration implements Subscriber, Consumer {
    public final WeakReference sourceRef;
    public Session subscription;

    public WeakSubscriber(final EventSource source) {
        super(null, null);
        sourceRef = new WeakReference<>(source);
        this.subscribe();
    }

    /** Each value the source emits. */
    public abstract void onEvent(Object event);

    @Override
    public final void accept(final Object o) {
        this.onEvent(o);
    }

    @Override
    public void unregister() {
        if (this.subscription != null) {
            this.subscription.dispose();
            this.subscription = null;
        }
    }

    public final void subscribe() {
        final EventSource event = (EventSource)this.sourceRef.get();
        if (event == null) {
            return;
        }
        // Disposing the previous subscription first keeps one source from delivering each value
        // twice to this object.
        if (this.subscription != null) {
            this.subscription.dispose();
        }
        final Subscription connection = new Subscription(this);
        event.subscribe(connection);
        this.subscription = connection;
    }
}
