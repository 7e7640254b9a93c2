package app.realtime.options;

import com.pusher.client.PusherOptions;

import java.net.Proxy;

/** Where and how the realtime socket connects. */
public final class SocketOptions {
    /** The query the Pusher protocol expects after the app key. */
    public static final String URL_SUFFIX = "?client=java-client&protocol=7&version=" + PusherOptions.LIB_VERSION;
    public String host = "ws.pusherapp.com";
    public Proxy proxy = Proxy.NO_PROXY;
    public int maxReconnectAttempts = 6;
    public int maxReconnectGap = 30;
}
