/*
 * Reacts to the end or cancellation of an animation in one of two modes chosen at construction.
 * Mode 0 takes a SwipeRevealHelper and hides its actions view once the content has slid fully
 * back. Any other mode takes a PowerGaugeCell and clears its animating flag on end or cancel.
 * Repeat and start events do nothing in either mode.
 */
package app.activities.list;

import android.animation.Animator;

import com.velvono.xertebc.PowerGaugeCell;

import singleton.StringResources;

public final class RevealAnimatorListener implements Animator.AnimatorListener {
    public final int mode;
    public final Object target;

    public RevealAnimatorListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (this.mode) {
            case 0:
                break;
            default:
                ((PowerGaugeCell) this.target).animating.set(false);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                SwipeRevealHelper swipeRevealHelper = (SwipeRevealHelper) this.target;
                // The offset is read when the animation ends, so after an opening animation, or a
                // close interrupted by reopening, the actions view stays visible.
                if (swipeRevealHelper.offset == 0.0f) {
                    StringResources.applyBackground(swipeRevealHelper.actionsView, null, false);
                }
                return;
            default:
                ((PowerGaugeCell) this.target).animating.set(false);
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        switch (this.mode) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                break;
            default:
                break;
        }
    }
}
