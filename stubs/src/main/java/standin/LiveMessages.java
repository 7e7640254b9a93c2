// Stand-in for the live-message service the app subscribes to (the Pusher websocket at
// wss://ws-mt1.pusher.com/app/<key>): protocol 7 frames, public channels only.
package standin;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps each open socket and the channels it subscribed to, and sends an event to every socket
 * on its channel. Event data goes out as a string of JSON, as the protocol has it.
 */
public final class LiveMessages {
    private final Map<WebSocket, Set<String>> sockets = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    /** The listener of one new socket. */
    public WebSocketListener connection() {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                sockets.put(socket, ConcurrentHashMap.newKeySet());
                JSONObject data = new JSONObject();
                put(data, "socket_id", ids.incrementAndGet() + "." + System.nanoTime() % 1000000);
                put(data, "activity_timeout", 120);
                send(socket, "pusher:connection_established", null, data);
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                try {
                    JSONObject frame = new JSONObject(text);
                    JSONObject data = frame.optJSONObject("data");
                    String channel = data == null ? "" : data.optString("channel");
                    Set<String> channels = sockets.get(socket);
                    switch (frame.optString("event")) {
                        case "pusher:subscribe":
                            // Any channel name is subscribed at once, with no auth check, unlike
                            // Pusher, which refuses a private- or presence- channel subscription
                            // that lacks a valid auth signature.
                            channels.add(channel);
                            send(socket, "pusher_internal:subscription_succeeded", channel, new JSONObject());
                            break;
                        case "pusher:unsubscribe":
                            channels.remove(channel);
                            break;
                        case "pusher:ping":
                            send(socket, "pusher:pong", null, new JSONObject());
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    JSONObject error = new JSONObject();
                    put(error, "message", "Invalid JSON");
                    put(error, "code", 4200);
                    send(socket, "pusher:error", null, error);
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                sockets.remove(socket);
                socket.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                sockets.remove(socket);
            }
        };
    }

    /** Sends the event to every socket subscribed to the channel; returns how many. */
    public int publish(String channel, String event, JSONObject data) {
        int sent = 0;
        for (Map.Entry<WebSocket, Set<String>> entry : sockets.entrySet()) {
            if (entry.getValue().contains(channel)) {
                send(entry.getKey(), event, channel, data);
                sent++;
            }
        }
        return sent;
    }

    private static void send(WebSocket socket, String event, String channel, JSONObject data) {
        JSONObject frame = new JSONObject();
        put(frame, "event", event);
        put(frame, "channel", channel);
        put(frame, "data", data.toString());
        socket.send(frame.toString());
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
