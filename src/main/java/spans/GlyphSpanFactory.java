package spans;

/**
 * Makes the spans that mark emoji in processed text.
 */
public class GlyphSpanFactory {
}
