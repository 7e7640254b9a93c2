package measurement;

/**
 * Maps a log request's level (by ordinal: debug, error, warning, verbose, info) to the channel
 * number the logger switches on: 1 debug, 2 error, 3 warning, 4 verbose, 5 info.
 */
public final class LogLevelMapping {

    public static final int[] TABLE = {1, 2, 3, 4, 5};

    private LogLevelMapping() {
    }
}
