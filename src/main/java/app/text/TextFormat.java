package app.text;

/** String building for labels: values are joined in order, as String.valueOf would show them. */
public final class TextFormat {
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String concatAll(Object... parts) {
        return concat(parts);
    }

    /** prefix followed by the number, e.g. pad("0", 5) is "05". */
    public static String pad(String prefix, int value) {
        return prefix + value;
    }

    public static String appendInt(String text, int value) {
        return text + value;
    }

    public static String format(String prefix, Object value) {
        return prefix + value;
    }
}
