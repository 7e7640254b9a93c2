package formats;

import java.text.SimpleDateFormat;

/**
 * The shared date formats under the names the trainer code uses.
 */
public final class DateFormats extends dates.DateFormats {

    public static final SimpleDateFormat TIMESTAMP_FORMAT = DEFAULT;

    private DateFormats() {
    }
}
