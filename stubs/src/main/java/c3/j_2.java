// Stand-in for Play services' per-API connection under its shrunk name: its client and the failures it hears.
package c3;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public final class j_2 {
    /** The API client. */
    public final b3.a_2 c;
    /** The failures reported, oldest first. */
    public final List<ConnectionResult> failures = new ArrayList<>();
    private boolean connecting;

    public j_2(b3.a_2 client) {
        this.c = client;
    }

    /** Starts connecting: the client is asked for its service. */
    public void h() {
        synchronized (this) {
            if (connecting) {
                return;
            }
            connecting = true;
        }
        c.f(null, c.c());
    }

    /** onConnectionFailed: the failure is kept and the connection may be tried again. */
    public synchronized void o(ConnectionResult result, Exception cause) {
        failures.add(result);
        connecting = false;
    }
}
