package p0;

/** String building the build moved out of its callers. */
public final class a_2 {
    private a_2() {
    }

    /** Appends first and second to builder and returns the whole text. */
    public static String q(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /** The three parts joined in order. */
    public static String o(String first, String second, String third) {
        return first + second + third;
    }
}
