/*
 * Base for sensors attached to a Workout session. It decides which sensor may publish each
 * DataSource. A sensor claims a source with requestCapability, which yields to any other sensor of
 * the session already holding it, or seizes it with grantCapability. Claims are checked against
 * session.availableSensors and the other sensors' granted lists, scanned while holding the
 * session's components list as a lock.
 */
package app.sensors2;

import com.velvono.xertebc.MainService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class SensorBase {
    public static final int FLAG_NONE = 0;

    public Workout session;
    public final WeakReference serviceRef;

    /**
     * A source never sits in both lists at once: requestCapability stops at the pending check
     * before it would grant.
     */
    public final ArrayList grantedCapabilities = new ArrayList();

    public final ArrayList pendingCapabilities = new ArrayList();

    public String label;

    public SensorBase(MainService mainService) {
        serviceRef = new WeakReference(mainService);
    }

    public final MainService getService() {
        return (MainService)serviceRef.get();
    }

    public abstract void release();

    // Claims the source unless another sensor of the session already holds it.
    public final boolean requestCapability(DataSource dataSource) {
        // Once a source is pending, this method returns false for it from then on.
        if (pendingCapabilities.contains(dataSource))
            return false;

        if (grantedCapabilities.contains(dataSource))
            return true;

        // A source the session does not offer is marked pending at once, so it is refused on every
        // later call.
        if (!session.availableSensors.contains(dataSource)) {
            pendingCapabilities.add(dataSource);
            return false;
        }

        boolean startFlag = true;
        ArrayList components = this.session.components;

        synchronized(components) {

            // The scan includes this sensor, but it cannot match, because its own grant was ruled
            // out above.
            for(SensorBase other : (ArrayList<SensorBase>) session.components) {

                if (other.grantedCapabilities.contains(dataSource)) {
                    startFlag = false;
                    break;
                }
            }
        }

        if (!startFlag) {
            pendingCapabilities.add(dataSource);
            // The recursion goes exactly one level deep and ends at the pending or granted check.
            // So this branch returns false and the other returns true.
            return requestCapability(dataSource);
        } else {
            grantedCapabilities.add(dataSource);
            return requestCapability(dataSource);
        }
    }

    // Takes the source over from every other sensor of the session.
    public final boolean grantCapability(DataSource dataSource) {
        if (pendingCapabilities.contains(dataSource))
            return false;

        if (grantedCapabilities.contains(dataSource))
            return true;

        if (!session.availableSensors.contains(dataSource)) {
             pendingCapabilities.add(dataSource);
             return false;
        }

        ArrayList components = session.components;
        synchronized(components) {
            for (SensorBase other : (ArrayList<SensorBase>) session.components) {
                // Removing the source from this sensor's own list is harmless, since the check
                // above showed it does not hold it.
                other.grantedCapabilities.remove(dataSource);
            }
        }

        pendingCapabilities.remove(dataSource);
        grantedCapabilities.add(dataSource);
        return true;
    }
}
