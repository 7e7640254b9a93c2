// Stand-in for EmojiCompat's config under its shrunk name: the metadata loader it holds.
package b0;

public class g_2 {
    /** The metadata loader (an i). */
    public final Object b;

    public g_2(Object loader) {
        this.b = loader;
    }
}
