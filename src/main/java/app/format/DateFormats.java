package app.format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date formats for lists and logs, in the device's time zone. */
public final class DateFormats {
    /** Day and time as lists show them, e.g. "Mar 5, 2024 14:07". */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy HH:mm", Locale.getDefault());
    /** Full timestamp for logs, e.g. "2024-03-05 14:07:31.250". */
    public static final SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    /** timestamp in milliseconds since the epoch. */
    public static String formatDate(long timestamp) {
        synchronized (dateFormat) {
            return dateFormat.format(new Date(timestamp));
        }
    }
}
