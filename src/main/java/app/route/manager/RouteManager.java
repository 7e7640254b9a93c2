/*
 * Lazily creates one shared RouteManager whose Store holds the active route. Callers read and
 * replace the route through getStore.
 */
package app.route.manager;

import app.route.Route;

/** Keeps the route the rides follow. */
public final class RouteManager {
    private static RouteManager instance;
    private final Store store = new Store();

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized RouteManager getInstance() {
        if (instance == null) {
            instance = new RouteManager();
        }
        return instance;
    }

    public final Store getStore() {
        return this.store;
    }

    /** The active route; null when none is set. */
    public static final class Store {
        /**
         * Volatile so that a route set on one thread is seen by readers on other threads.
         */
        private volatile Route activeRoute;

        public final Route getActiveRoute() {
            return this.activeRoute;
        }

        public final void setActiveRoute(Route route) {
            this.activeRoute = route;
        }
    }
}
