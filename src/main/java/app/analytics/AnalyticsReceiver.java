/*
 * Bundles the analytics parts one app shares, each created once with the receiver. It also offers
 * null checks that throw IllegalStateException before a component is used.
 */
package app.analytics;

/** The analytics components one app shares: log, parameter checks, name formats and worker. */
public final class AnalyticsReceiver {
    public final AnalyticsLogger logger = new AnalyticsLogger();
    public final ParamValidator validator = new ParamValidator();
    public final EventNameMapper nameFormatter = new EventNameMapper();
    public final AnalyticsTaskQueue taskQueue = new AnalyticsTaskQueue();

    public static void checkActive(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /**
     * The same null check as checkActive, differing only in its message.
     */
    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not initialized");
        }
    }
}
