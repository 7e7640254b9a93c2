package a1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Whether the device is online, for the whole app: a receiver registered on the application
 * context hears connectivity changes and tells the listeners.
 */
public final class NetworkUtils implements app.events.ChangeListener {
    public static NetworkUtils instance;

    public WeakReference<Context> appRef = new WeakReference<>(null);
    public BroadcastReceiver receiver;
    /** Run on every connectivity change. */
    public ArrayList<Runnable> listeners = new ArrayList<>();

    /** The connectivity the last tick saw. */
    private boolean lastConnected;

    /** Registered for the app's tick: the listeners also run when a tick finds the state changed. */
    @Override
    public void refresh() {
        boolean connected = isConnected();
        if (connected == lastConnected) return;
        lastConnected = connected;
        ArrayList<Runnable> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (Runnable r : copy) r.run();
    }

    public static synchronized NetworkUtils getInstance() {
        if (instance == null) instance = new NetworkUtils();
        return instance;
    }

    /**
     * Registers (on the given context) the receiver of connectivity changes and returns it; null
     * without a context.
     */
    public static BroadcastReceiver resolve(Context context) {
        if (context == null) return null;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ArrayList<Runnable> copy;
                NetworkUtils utils = getInstance();
                synchronized (utils) {
                    copy = new ArrayList<>(utils.listeners);
                }
                for (Runnable r : copy) r.run();
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return receiver;
    }

    /** True when the active network reaches the internet; false with no application context. */
    public static boolean isConnected() {
        Context context = getInstance().appRef.get();
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null || cm.getActiveNetwork() == null) return false;
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
