// Stand-in for kotlin.text's StringsKt under its shrunk name: the member the app calls, handed on to kotlin-stdlib.
package B6;

public final class q {
    private q() {
    }

    /** startsWith(prefix, ignoreCase). */
    public static boolean c0(String text, String prefix, boolean ignoreCase) {
        return kotlin.text.StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
