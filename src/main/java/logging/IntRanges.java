package logging;

import android.util.Log;

/**
 * Logging helpers of the event transport (Firebase's transport-runtime Logging): tags get the
 * "TRuntime." prefix, cut to the 23 characters Android allows, and messages are formatted with
 * String.format only when the level is loggable.
 */
public final class IntRanges {
    private static final String PREFIX = "TRuntime.";
    private static final int MAX_TAG_LENGTH = 23;

    private IntRanges() {
    }

    /** "TRuntime." plus the tag, cut to 23 characters, e.g. "TRuntime.SQLiteEventStore" is cut. */
    public static String tag(String tag) {
        String full = PREFIX + tag;
        return full.length() > MAX_TAG_LENGTH ? full.substring(0, MAX_TAG_LENGTH) : full;
    }

    public static void warn(String tag, String format, Object... args) {
        String t = tag(tag);
        if (Log.isLoggable(t, Log.WARN)) {
            Log.w(t, format(format, args));
        }
    }

    /** The message with its arguments; the unformatted text when the pattern does not fit them. */
    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
