package inject;

import java.util.HashSet;
import java.util.Set;

import providers.ResultValue;

/**
 * A set of values filled from providers: providers added before it is ready wait in pending,
 * later ones are read into ready at once.
 */
public class PendingList {

    public Set<Object> ready;
    public final Set<ResultValue> pending = new HashSet<>();

    /** Reads every waiting provider and makes the set ready. */
    public synchronized void resolve() {
        Set<Object> values = new HashSet<>();
        for (ResultValue provider : pending) {
            values.add(provider.get());
        }
        pending.clear();
        ready = values;
    }
}
