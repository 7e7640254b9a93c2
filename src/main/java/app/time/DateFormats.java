package app.time;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Clock in seconds, and the timestamp format used in logs. */
public final class DateFormats {
    public static final SimpleDateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    public static final SimpleDateFormat DEFAULT = DEFAULT_FORMAT;
    public static final SimpleDateFormat defaultFormat = DEFAULT_FORMAT;

    /** Wall-clock time in whole seconds since the epoch. */
    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    public static long nowSeconds() {
        return now();
    }
}
