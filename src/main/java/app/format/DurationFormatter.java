package app.format;

/** Durations as clock text: "h:mm:ss" from one hour up, "m:ss" below. */
public final class DurationFormatter {
    public static String formatSeconds(long seconds) {
        boolean negative = seconds < 0;
        long s = Math.abs(seconds);
        long hours = s / 3600;
        long minutes = (s % 3600) / 60;
        long secs = s % 60;
        String text = hours > 0
                ? String.format("%d:%02d:%02d", hours, minutes, secs)
                : String.format("%d:%02d", minutes, secs);
        return negative ? "-" + text : text;
    }
}
