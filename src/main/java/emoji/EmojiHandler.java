package emoji;

/**
 * Decides what to do with each emoji found while text is processed; true continues the scan.
 */
public interface EmojiHandler {

    boolean handleEmoji(CharSequence text, int start, int end, EmojiGlyph glyph);
}
