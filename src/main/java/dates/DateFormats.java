package dates;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's shared date formats and clock helpers. The formats are for log lines and labels;
 * SimpleDateFormat is not thread-safe, so format(Date) synchronizes on the shared instance.
 */
public class DateFormats {

    /** Full timestamp for log lines. */
    public static final SimpleDateFormat DEFAULT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    public static final SimpleDateFormat DEFAULT_FORMAT = DEFAULT;
    public static final SimpleDateFormat format = DEFAULT;
    /** Time of day, e.g. "14:05:09". */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.US);
    /** Calendar date, e.g. "2024-05-01". */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /** When this process first used the date helpers, standing for the app's start. */
    private static final long APP_START = System.currentTimeMillis();

    protected DateFormats() {
    }

    public static String format(Date date) {
        synchronized (DEFAULT) {
            return DEFAULT.format(date);
        }
    }

    public static long getAppStartTime() {
        return APP_START;
    }
}
