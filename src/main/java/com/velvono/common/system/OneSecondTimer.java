/*
 * Keeps one shared timer that ticks every second on the main thread and calls each registered
 * listener. The constructor starts the repeating timer, and listen() adds or removes listeners
 * under a lock on the list. Each tick copies the list under the same lock first, so a listener can
 * unregister itself during its own callback.
 */
package com.velvono.common.system;

import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.XertTimer;

import java.util.ArrayList;

public class OneSecondTimer {
    public static OneSecondTimer Instance;
    public ArrayList<Listener> listeners = new ArrayList<>();

    public static OneSecondTimer instance(){
        if (Instance == null)
            Instance = new OneSecondTimer();
        return Instance;
    }

    public OneSecondTimer() {
        XertTimer.repeating(1000, ()-> MainThread.run(()->{
            ArrayList<Listener> snapshot;
            synchronized (listeners) {
                snapshot = new ArrayList<>(listeners);
            }
            for (Listener listener : snapshot)
                listener.onOneSecondTimer();
        }));
    }

    public static void listen(Listener listener, boolean register) {
        OneSecondTimer timer = instance();
        synchronized (timer.listeners) {
            // Removing first means registering the same listener twice still leaves a single
            // entry, and unregistering an absent one does nothing.
            timer.listeners.remove(listener);
            if (register)
                timer.listeners.add(listener);
        }
    }

    public interface Listener {
        void onOneSecondTimer();
    }
}
