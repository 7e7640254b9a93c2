package app.interp;

import android.view.animation.Interpolator;

/**
 * Animation curves by kind: 0 accelerate (t²), 1 accelerate then decelerate, 2 decelerate
 * (1 − (1 − t)²), any other kind linear.
 */
public final class CurveInterpolator implements Interpolator {
    public final int kind;

    public CurveInterpolator(int kind) {
        this.kind = kind;
    }

    @Override
    public final float getInterpolation(float t) {
        switch (this.kind) {
            case 0:
                return t * t;
            case 1:
                return (float) (Math.cos((t + 1) * Math.PI) / 2.0 + 0.5);
            case 2:
                return 1.0f - (1.0f - t) * (1.0f - t);
            default:
                return t;
        }
    }
}
