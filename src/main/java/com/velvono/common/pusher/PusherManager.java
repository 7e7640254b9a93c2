/*
 * Keeps one shared connection to the Pusher service, subscribed to two fixed channels, and passes
 * each incoming event to the listeners registered under that event's name. initWithPrivateChannel
 * first tears down any earlier client through unbindAll. It then builds a new client, connects it
 * with a listener that only logs, subscribes both channels and binds one event name on each. Both
 * bound handlers end in notifyListenersOfEvent, which looks the event name up in eventListenerMap.
 * Listener registrations are kept apart from the connection, so they survive unbindAll and a later
 * re-init.
 */
package com.velvono.common.pusher;

import com.velvono.common.util.XertJSONObject;
import com.velvono.xertebc.Utils.XertLogger;
import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.SubscriptionEventListener;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionStateChange;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.OkHttpClient;

public class PusherManager {
    static {
        new OkHttpClient();
    }

    public Pusher pusherClient;
    public interface Listener {
        void onPusherEvent(String event, XertJSONObject json);
    }
    public static PusherManager Instance;
    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static PusherManager instance() {
        if( Instance == null ) {
            Instance = new PusherManager();
        }
        return Instance;
    }

    public Channel sessionsChannel;
    public Channel notificationsChannel;

    public void initWithPrivateChannel(String farm, String auth_token,  String client_id ) {
        // Clearing first means a repeated init leaves no earlier client connected or subscribed.
        unbindAll();

        PusherOptions options = new PusherOptions ();
        options.setCluster("mt1");
        pusherClient = new Pusher("YOUR_PUSHER_APP_KEY", options);
        ConnectionEventListener connectionListener = new ConnectionEventListener () {
            @Override
            public void onConnectionStateChange ( ConnectionStateChange change ) {
                // Connection state changes and errors are only logged; they are not passed on to
                // any listener and trigger nothing else.
                XertLogger.log( "PSHR: connection state " + change.toString());
            }
            @Override
            public void onError ( String message, String code, Exception e ) {
                XertLogger.log("PSHR: connection error: " + message + ",code=" + code );
            }
        };
        pusherClient.connect(connectionListener);

        sessionsChannel = pusherClient.subscribe("all_sessions");
        // Only the event named "sessions" is bound on this channel, so other event names sent on
        // it never reach notifyListenersOfEvent.
        sessionsChannel.bind("sessions", new SubscriptionEventListener() {
            @Override
            public void onEvent(PusherEvent event) {
                onSessionsEvent(event);
            }
        });

        notificationsChannel = pusherClient.subscribe("notifications");
        notificationsChannel.bind("notifications", new SubscriptionEventListener() {
            @Override
            public void onEvent(PusherEvent event) {
                onNotificationsEvent(event);
            }
        });
    }

    public void close() {
        unbindAll();
    }

    public void didLogOut() {
        unbindAll();
    }

    /**
     * Returns at once when there is no client, so close, didLogOut and init can call it in any
     * order. Afterwards the client and both channels stay null until the next init, while
     * eventListenerMap is left as it is.
     */
    public final void unbindAll() {
        if( pusherClient == null)
            return;
        pusherClient.unsubscribe("notifications");
        pusherClient.unsubscribe("all_sessions");
        pusherClient.disconnect();
        sessionsChannel = null;
        notificationsChannel = null;
        pusherClient = null;
    }

    /**
     * Creates the list for a name the first time it is used; adding the same listener twice stores
     * it twice, so it is then called twice per event.
     */
    public void subscribe(String s, Listener l ) {
        ArrayList<Listener> llist = eventListenerMap.get(s);
        if (llist == null ) {
            llist = new ArrayList<>();
            eventListenerMap.put(s, llist);
        }
        llist.add(l);
    }

    /**
     * Removes one occurrence of the listener and drops the map entry once its list is empty, so
     * lookups for that name return null rather than an empty list.
     */
    public void unsubscribe(String s, Listener l ) {
        ArrayList<Listener> llist = eventListenerMap.get(s);
        if (llist == null )
            return;
        llist.remove(l);
        if( llist.size() == 0 ) {
            eventListenerMap.remove(s);
        }
    }

    public final void onSessionsEvent(PusherEvent e ) {
        notifyListenersOfEvent(e.getEventName(), e.getData());
    }

    public final void onNotificationsEvent(PusherEvent e ) {
        notifyListenersOfEvent(e.getEventName(), e.getData());
    }

    /**
     * Each listener receives its own XertJSONObject, parsed again from the same message string;
     * names with no registered listeners are ignored.
     */
    public final void notifyListenersOfEvent(String event, String message ) {
        ArrayList<Listener> llist = eventListenerMap.get(event);
        if (llist != null ) {
            for ( Listener l : llist ) {
                l.onPusherEvent(event, new XertJSONObject(message));
            }
        }
    }

    /**
     * Keyed by event name such as "sessions" or "notifications"; each value holds listeners in the
     * order they registered.
     */
    public HashMap<String, ArrayList<Listener>> eventListenerMap = new HashMap<>();
}
