// Stand-in for okio's hex digit table under its shrunk name: the field the app reads.
package s7;

public final class b_2 {
    /** The sixteen lower-case hex digits, indexed by nibble value. */
    public static final char[] a = "0123456789abcdef".toCharArray();

    private b_2() {
    }
}
