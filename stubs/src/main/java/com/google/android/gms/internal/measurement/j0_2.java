// Stand-in for the measurement SDK's client (obfuscated name kept; AAR not served here): runs its tasks in order on one thread.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class j0_2 {
    /** Registered (listener, i0_2 wrapper) pairs; also the lock for registration. */
    public final ArrayList e = new ArrayList();
    /** The remote measurement service once bound; this stand-in binds none. */
    public volatile Service h;

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "measurement-client");
        t.setDaemon(true);
        return t;
    });

    /** Queues a task; tasks run one at a time in submission order. */
    public void b(Runnable task) {
        worker.execute(task);
    }

    /** The calls the app makes on the bound service. */
    public interface Service {
        void registerOnMeasurementEventListener(i0_2 listener) throws RemoteException;
    }
}
