package app.metrics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Clock and timestamp text for metrics. */
public final class DateFormats {
    public static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /** Wall-clock time in whole seconds. */
    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    public static String format(Date date) {
        synchronized (format) {
            return format.format(date);
        }
    }
}
