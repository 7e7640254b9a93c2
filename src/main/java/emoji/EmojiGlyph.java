package emoji;

/**
 * One emoji found in text; flags hold what is known about it (bit 4: it is already shown by the
 * system font).
 */
public class EmojiGlyph {

    public static final int FLAG_EXISTS_IN_FONT = 4;

    public final int flags;

    public EmojiGlyph(int flags) {
        this.flags = flags;
    }
}
