package eventfilter;

import java.util.Collections;
import java.util.Set;

import immutable.FixedList;

/**
 * Which events reported by other SDKs are let through to analytics: none is blocked by origin or
 * name, but an event carrying a parameter the analytics set themselves is refused.
 */
public final class EventFilters {

    public static final Set<String> blockedOrigins = Collections.emptySet();
    public static final Set<String> blockedEvents = Collections.emptySet();
    /** Parameters the analytics core adds to every event (origin, name, time, realtime flag). */
    public static final FixedList reservedParams = new FixedList("_o", "_n", "_t", "_r");

    private EventFilters() {
    }
}
