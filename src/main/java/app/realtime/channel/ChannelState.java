package app.realtime.channel;

import com.pusher.client.channel.impl.ChannelImpl;

import app.realtime.factory.ConnectionFactory;
import app.session2.SessionSlot;

/** A public realtime channel. */
public final class ChannelState extends ChannelImpl {
    public ChannelState(String name, ConnectionFactory factory) {
        super(name, factory);
    }

    /** The event's data goes to the slot's registry under the event name. */
    public final void bind(String eventName, SessionSlot slot) {
        bind(eventName, event -> slot.registry.dispatch(eventName, event.getData()));
    }
}
