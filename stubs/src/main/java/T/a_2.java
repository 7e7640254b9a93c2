// Stand-in for androidx's AutoScrollHelper.ClampedScroller under its shrunk name: the scroll speed over time.
package T;

/**
 * Speed ramps from 0 to full over rampUp ms after start (e), stays there, and after stop (g, -1
 * while running) ramps back down over i ms. d is the target speed (px/ms) and its direction.
 */
public final class a_2 {
    public float d;
    /** Start time. */
    public long e;
    /** Time of the last delta. */
    public long f;
    /** Stop time, -1 while running. */
    public long g = -1L;
    /** The speed value when stopped. */
    public float h;
    /** Ramp-down length (ms). */
    public int i = 500;
    public int rampUp = 500;

    /** The speed factor at time now, 0 to 1. */
    public float a(long now) {
        if (now < e) {
            return 0f;
        }
        if (g < 0 || now < g) {
            return clamp((now - e) / (float) rampUp);
        }
        return h * (1f - clamp((now - g) / (float) i));
    }

    private static float clamp(float value) {
        return value < 0f ? 0f : value > 1f ? 1f : value;
    }
}
