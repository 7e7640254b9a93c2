/*
 * Holds one log channel per Android log priority, from verbose through error, and wraps app ids
 * for use in log lines.
 */
package app.analytics;

import android.util.Log;

/** The analytics log, one channel per level. */
public final class AnalyticsLogger {
    public final LogChannel verbose = new LogChannel(Log.VERBOSE);
    public final LogChannel debug = new LogChannel(Log.DEBUG);
    public final LogChannel info = new LogChannel(Log.INFO);
    public final LogChannel warn = new LogChannel(Log.WARN);
    public final LogChannel error = new LogChannel(Log.ERROR);

    public static AppIdValue wrapAppId(String appId) {
        // A null app id stays null rather than being wrapped.
        return appId == null ? null : new AppIdValue(appId);
    }
}
