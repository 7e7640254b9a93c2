package measurement;

/**
 * The analytics log, with short names for the warning and debug channels.
 */
public class AnalyticsLogger extends Logger {

    public final LogChannel warning = warningLog;
    public final LogChannel debug = debugLog;
}
