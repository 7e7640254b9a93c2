// Stand-in for androidx.interpolator (AAR not served here): the Material deceleration curve.
package androidx.interpolator.view.animation;

import android.view.animation.PathInterpolator;

/** Cubic bezier (0, 0, 0.2, 1): starts at full speed and slows to rest. */
public class LinearOutSlowInInterpolator extends PathInterpolator {
    public LinearOutSlowInInterpolator() {
        super(0f, 0f, 0.2f, 1f);
    }
}
