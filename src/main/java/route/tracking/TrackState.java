/*
 * Mutable progress along a looped route: current segment index, distance into it, and the
 * SessionManager to notify.
 */
package route.tracking;

import com.google.android.gms.internal.measurement.J1_2;

import app.session.SessionManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TrackState {
    public J1_2 callback;
    public SessionManager listener;
    public ArrayList locations;
    public int index;
    public double distance;
    public AtomicBoolean running;
}
