package f5;

/** String joining the build moved out of its callers. */
public final class b_2 {
    private b_2() {
    }

    /** first followed by second. */
    public static String k(String first, String second) {
        return first + second;
    }
}
