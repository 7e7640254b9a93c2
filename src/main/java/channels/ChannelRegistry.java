package channels;

import java.util.ArrayList;
import java.util.HashMap;

import functions.Consumer;

/**
 * The live channels subscribed to, and who wants each channel's messages.
 */
public class ChannelRegistry {

    private final HashMap<String, ArrayList<Consumer>> subscribers = new HashMap<>();

    public synchronized void subscribe(String channel, Consumer consumer) {
        ArrayList<Consumer> list = subscribers.get(channel);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(channel, list);
        }
        list.add(consumer);
    }

    /** Hands a message to everyone subscribed to its channel. */
    public void dispatch(String channel, String data) {
        ArrayList<Consumer> list;
        synchronized (this) {
            ArrayList<Consumer> current = subscribers.get(channel);
            list = current == null ? null : new ArrayList<>(current);
        }
        if (list != null) {
            for (Consumer consumer : list) {
                consumer.accept(data);
            }
        }
    }
}
