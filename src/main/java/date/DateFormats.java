package date;

/**
 * Date helpers with the clock in whole seconds, as session times are given.
 */
public final class DateFormats extends dates.DateFormats {

    private DateFormats() {
    }

    /** The wall-clock time in seconds since the epoch. */
    public static long now() {
        return System.currentTimeMillis() / 1000L;
    }
}
