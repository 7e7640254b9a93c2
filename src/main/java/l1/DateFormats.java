package l1;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The clock and the timestamp format of the sensor logs.
 */
public final class DateFormats {
    /** Date and time to the millisecond, e.g. 2024-05-01 13:45:02.123. */
    public static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private DateFormats() {
    }

    /** Wall-clock milliseconds. */
    public static long now() {
        return System.currentTimeMillis();
    }
}
