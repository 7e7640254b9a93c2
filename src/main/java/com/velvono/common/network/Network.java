/*
 * Polls the device's connectivity and pushes changes to registered listeners, and offers static
 * helpers that ask the platform's ConnectivityManager and WifiManager directly. One shared
 * instance is created lazily by instance(). init must be given a Context before polling can report
 * anything, because each check on a null context returns false. Once started, OneSecondTimer
 * drives onOneSecondTimer, which samples the state every thirtieth tick and calls listeners only
 * when the result differs from the cached isConnected.
 */
package com.velvono.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.velvono.common.system.OneSecondTimer;

import java.util.ArrayList;

public class Network implements OneSecondTimer.Listener {

    public interface Listener {
        void onNetworkStatus(boolean connected);
    }

    public static Network Instance;

    /**
     * Creates the shared instance on the first call and returns that same one afterwards; it does
     * not poll until init runs.
     */
    public static Network instance() {
        if (Instance == null) {
            Instance = new Network();
        }
        return Instance;
    }

    public Context context;

    public ArrayList<Listener> listeners = new ArrayList<Listener>();

    /**
     * Counts timer callbacks since creation; only its remainder mod 30 matters, so polls happen on
     * ticks 0, 30, 60 and so on.
     */
    public long oneSecondTimerTicks = 0;

    /**
     * Last sampled state; listeners are called only when a new sample differs from it.
     */
    public boolean isConnected = false;

    public void init(Context context) {

        this.context = context;

        startMonitoring();
    }
    /**
     * Stops the timer callbacks and drops all listeners; the cached state and tick count keep
     * their values.
     */
    public void close() {
        OneSecondTimer.listen(this, false);
        if (listeners != null) {
            listeners.clear();
        }
    }

    public void addListener(Listener listener) {
        // Duplicates by equals are ignored, so each listener is called once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    public final void startMonitoring() {
        OneSecondTimer.listen(this, true);
        // Seeds the cache, so the first poll notifies only if the state changed after monitoring
        // began.
        isConnected = isConnected(context);
    }

    @Override
    public void onOneSecondTimer() {
        if (oneSecondTimerTicks % 30 == 0) {
            boolean status = isConnected(context);
            if (status != isConnected) {
                isConnected = status;
                // Iterates a copy so a listener can add or remove listeners inside its callback
                // without a ConcurrentModificationException.
                var listenersCopy = new ArrayList<Listener>(listeners);
                for (var listener : listenersCopy) {
                    listener.onNetworkStatus(status);
                }
            }
        }
        oneSecondTimerTicks += 1;
    }

    /**
     * Reads through the shared instance's context; returns false if instance() or init has not run
     * yet.
     */
    public static boolean isConnected() {
        Network network = Instance;
        if (network != null) {
            if (network.context != null) {
                return isConnected(network.context);
            }
        }
        return false;
    }

    public static boolean isConnected(Context context) {
        if (context == null) return false;
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isConnected();
            }
        }
        return false;
    }

    public static boolean isConnectedToWifi(Context context) {

        if (context == null) return false;

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            // Wi-Fi adapter is OFF
            return false;
        }

        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                // True only when the active network itself is Wi-Fi, not merely when Wi-Fi is
                // switched on.
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return true;
                }
            }
        }

        return false;
    }
}
