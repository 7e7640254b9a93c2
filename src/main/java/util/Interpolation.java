package util;

/**
 * Maps a 0..1 progress onto a span of screen pixels.
 */
public final class Interpolation {

    private Interpolation() {
    }

    /** (end - progress) * span + offset: e.g. end 1 puts progress 0 at the far edge of the span. */
    public static float interpolate(float end, float progress, float span, float offset) {
        return (end - progress) * span + offset;
    }
}
