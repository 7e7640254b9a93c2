package time;

import java.text.SimpleDateFormat;

/**
 * The shared date formats under the names the sensor code uses.
 */
public final class DateFormats extends dates.DateFormats {

    /** Full timestamp for log lines. */
    public static final SimpleDateFormat FORMAT = DEFAULT;

    private DateFormats() {
    }
}
