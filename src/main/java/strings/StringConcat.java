package strings;

/**
 * String building helper.
 */
public final class StringConcat {

    private StringConcat() {
    }

    /** Appends first and second to builder and returns the whole text. */
    public static String concat(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
