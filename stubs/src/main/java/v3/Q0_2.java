// Stand-in for the measurement SDK's service client under its shrunk name: work for the measurement service, run in order.
package v3;

import com.google.android.gms.measurement.internal.zzn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** With no measurement service here, the client runs its tasks itself on the core's scheduler. */
public final class Q0_2 extends I7.d_2 {
    /** Tasks handed to the service, in order. */
    public final List<Runnable> sent = new ArrayList<>();
    private boolean connected;

    public Q0_2(g0_2 core) {
        super(core);
    }

    /** The app info for the service (with the user's default parameters when asked). */
    public zzn d0(boolean withParams) {
        F_2 identity = core().p();
        return new zzn(identity.c, identity.S());
    }

    /** Runs task for the service. */
    public void S(Runnable task) {
        synchronized (sent) {
            sent.add(task);
        }
        h().T(task);
    }

    /** Asks for the app instance id; reference gets it. */
    public void T(AtomicReference<String> reference) {
        S(() -> {
            synchronized (reference) {
                reference.set(I().h.k());
                reference.notifyAll();
            }
        });
    }

    /** Connects (or reconnects when the consent changed). */
    public void V(boolean consentChanged) {
        connected = true;
    }

    /** Resets what was sent (the app id changed). */
    public void W() {
        synchronized (sent) {
            sent.clear();
        }
    }

    /** Disconnects. */
    public void X() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
