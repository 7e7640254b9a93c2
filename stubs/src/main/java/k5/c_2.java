// Stand-in for Pusher's ChannelManager under its shrunk name: the channels by name and the subscribe call the app makes.
package k5;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.pusher.client.channel.SubscriptionEventListener;

public final class c_2 {
    /** The channels subscribed to, by name. */
    public final Map<String, a_2> a = new ConcurrentHashMap<>();
    /** Bound to each event name a subscribe call lists; may be null. */
    public SubscriptionEventListener listener;

    /** subscribeTo: keeps the channel under its name, in state 1 (SUBSCRIBE_SENT), bound to the listed events. */
    public void b(a_2 channel, String... eventNames) {
        a.put(channel.getName(), channel);
        channel.r = 1;
        if (listener != null) {
            for (String eventName : eventNames) {
                channel.channel.bind(eventName, listener);
            }
        }
    }
}
