package emoji;

/**
 * Decides what to do with each emoji found while text is processed; true continues the scan.
 */
public interface EmojiHandler {

    boolean handleEmoji(CharSequence text, int start, int end, EmojiGlyph glyph);

    /** What the scan made of the text (for example the text with its emoji spans). */
    Object getResult();
}
