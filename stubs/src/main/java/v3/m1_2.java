// Stand-in for the measurement SDK's store of apps and conditional user properties under its shrunk name.
package v3;

import com.google.android.gms.measurement.internal.zzac;
import com.google.android.gms.measurement.internal.zzn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class m1_2 {
    /** The apps known, by app id. */
    public final Map<String, zzn> apps = new HashMap<>();
    /** The conditional user properties set, in order. */
    public final List<zzac> conditional = new ArrayList<>();
    /** Whether the store has been opened for work. */
    public boolean ready;

    /** Makes sure the store is ready for work. */
    public void Y() {
        ready = true;
    }

    /** The app's info, or null for an unknown app. */
    public zzn L(String appId) {
        return apps.get(appId);
    }

    /** Sets a conditional user property with a value. */
    public synchronized void I(zzac property, zzn app) {
        Y();
        conditional.removeIf(p -> p.o.equals(property.o) && p.q_2.p.equals(property.q_2.p));
        conditional.add(property);
    }

    /** Clears a conditional user property (its value is null). */
    public synchronized void q(zzac property, zzn app) {
        Y();
        conditional.removeIf(p -> p.o.equals(property.o) && p.q_2.p.equals(property.q_2.p));
    }
}
