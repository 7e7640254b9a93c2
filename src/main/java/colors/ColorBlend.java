package colors;

/**
 * Blends two ARGB colours channel by channel.
 */
public final class ColorBlend {

    private ColorBlend() {
    }

    /** The colour fraction (0..1) of the way from start to end. */
    public static int interpolate(float fraction, int start, int end) {
        int a = blend(fraction, start >>> 24, end >>> 24);
        int r = blend(fraction, (start >> 16) & 0xFF, (end >> 16) & 0xFF);
        int g = blend(fraction, (start >> 8) & 0xFF, (end >> 8) & 0xFF);
        int b = blend(fraction, start & 0xFF, end & 0xFF);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blend(float fraction, int from, int to) {
        return Math.round(from + fraction * (to - from));
    }
}
