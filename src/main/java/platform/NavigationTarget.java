package platform;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The process-wide registry of library versions that the user-agent string is built from
 * (Firebase's GlobalLibraryVersionRegistrar). ComponentDispatcher creates the single instance
 * under the class lock; libraries may add their name/version entries to it at any time.
 */
public final class NavigationTarget {
    public static volatile NavigationTarget instance;

    private final Set<Object> versions = new HashSet<>();

    /** The arguments only mark the constructor as the registrar's own. */
    public NavigationTarget(int unused, byte marker) {
    }

    public void registerVersion(Object entry) {
        synchronized (versions) {
            versions.add(entry);
        }
    }

    /** A copy of the entries registered so far. */
    public Set<Object> getRegisteredVersions() {
        synchronized (versions) {
            return Collections.unmodifiableSet(new HashSet<>(versions));
        }
    }
}
