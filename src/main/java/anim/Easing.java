package anim;

/**
 * Interpolation helpers for animators.
 */
public final class Easing {

    private Easing() {
    }

    /** The value at fraction (0..1) of the way from start to end, rounded to the nearest int. */
    public static int lerp(float fraction, int start, int end) {
        return start + Math.round(fraction * (end - start));
    }
}
