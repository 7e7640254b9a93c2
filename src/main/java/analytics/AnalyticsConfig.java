package analytics;

/**
 * One of the analytics parts an {@link AnalyticsReceiver} holds.
 */
public class AnalyticsConfig {
}
