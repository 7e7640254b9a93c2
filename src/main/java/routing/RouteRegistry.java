package routing;

import java.util.LinkedHashSet;
import java.util.Set;

/** The routes that failed lately, which new connections try last. */
public final class RouteRegistry {
    public final Set<Object> failedRoutes = new LinkedHashSet<>();
}
