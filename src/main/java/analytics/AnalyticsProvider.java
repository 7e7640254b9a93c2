package analytics;

import android.content.Context;

import timing.TimeSource;

/**
 * Something that hands out the analytics parts: the context, config, logger, task queue and clock.
 */
public interface AnalyticsProvider {

    Context getContext();

    AnalyticsConfig getForecast();

    AnalyticsLogger getAlerts();

    AnalyticsTaskQueue getLocationInfo();

    TimeSource getDailySummary();
}
