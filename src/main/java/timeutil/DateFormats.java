package timeutil;

/**
 * Clock helpers.
 */
public final class DateFormats {

    private DateFormats() {
    }

    /** The wall-clock time in whole seconds since the epoch. */
    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }
}
