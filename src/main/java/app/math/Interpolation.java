package app.math;

/** (end - start) * fraction + offset: with offset = start this is the linear blend of the two. */
public final class Interpolation {
    public static float interpolate(float end, float start, float fraction, float offset) {
        return util.Interpolation.interpolate(end, start, fraction, offset);
    }

    public static float lerp(float end, float start, float fraction, float offset) {
        return (end - start) * fraction + offset;
    }
}
