/*
 * Animation listener whose behaviour depends on mode and on the payload's type. In mode 0 it runs
 * an ActionRunnable when the animation ends. Mode 1 makes a LiveMapFragment ensure its map view at
 * the end, and mode 2 only touches an AnimatedFragment. Any other mode sets
 * TransitionFragment.animating to true at the start and false at the end. The payload must be of
 * the type its mode casts to, or the cast throws ClassCastException.
 */
package app.home.ui;

import android.view.animation.Animation;

import app.checks.NullChecks;
import app.ui2.AnimatedFragment;
import app.ui2.TransitionFragment;

public final class AnimationCallback implements Animation.AnimationListener {
    public final int mode;
    /**
     * Its type is fixed by mode: ActionRunnable for 0, LiveMapFragment for 1, AnimatedFragment for
     * 2, and TransitionFragment otherwise.
     */
    public final Object payload;

    public AnimationCallback(int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
    }

    private void skipAnimationEvent(Animation animation) {
    }

    private void skipAnimationStep(Animation animation) {
    }

    private void skipAnimationRepeat(Animation animation) {
    }

    private void skipAnimationUpdate(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.mode) {
            case 0:
                ((ActionRunnable) this.payload).run();
                return;
            case 1:
                NullChecks.checkParameter(animation, "animation");
                LiveMapFragment liveMapFragment = (LiveMapFragment) this.payload;
                liveMapFragment.getClass();
                liveMapFragment.ensureMapView();
                return;
            case 2:
                ((AnimatedFragment) this.payload).getClass();
                return;
            default:
                ((TransitionFragment) this.payload).animating = false;
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (this.mode) {
            case 0:
                return;
            case 1:
                NullChecks.checkParameter(animation, "animation");
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (this.mode) {
            case 0:
                return;
            case 1:
                NullChecks.checkParameter(animation, "animation");
                ((LiveMapFragment) this.payload).getClass();
                return;
            case 2:
                ((AnimatedFragment) this.payload).getClass();
                return;
            default:
                ((TransitionFragment) this.payload).animating = true;
                return;
        }
    }
}
