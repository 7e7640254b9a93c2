package network;

import java.util.ArrayList;

import com.velvono.xertebc.MainService;

/**
 * Network state, with the list of screens and parts that want to hear about connectivity
 * changes and the last state read.
 */
public final class NetworkUtils extends app.net.NetworkUtils {

    private static final NetworkUtils INSTANCE = new NetworkUtils();

    public final ArrayList listeners = new ArrayList();
    public volatile boolean lastConnected;

    private NetworkUtils() {
    }

    public static NetworkUtils getInstance() {
        return INSTANCE;
    }

    /** Reads the connectivity again (through the running service) and keeps it. */
    public static void refreshState() {
        INSTANCE.lastConnected = isConnected(MainService.getService());
    }
}
