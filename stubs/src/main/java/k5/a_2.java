// Stand-in for Pusher's channel under its shrunk name: its state and event delivery, handed on to com.pusher's ChannelImpl.
package k5;

import com.pusher.client.channel.impl.ChannelImpl;
import com.pusher.client.util.Factory;

public final class a_2 {
    /** The channel's state, as the ordinal of Pusher's ChannelState (3: SUBSCRIBED). */
    public int r;
    /** Reads event data. */
    public final Y4.l_2 o = new Y4.l_2();
    public final ChannelImpl channel;

    public a_2(String name, Factory factory) {
        this.channel = new ChannelImpl(name, factory);
    }

    public String getName() {
        return channel.getName();
    }

    /** Hands the event to the listeners bound to its name and the global ones. */
    public void b(j5.a_2 event) {
        channel.emit(event);
    }
}
