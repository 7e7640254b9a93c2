package appcompat;

import android.animation.Animator;
import android.view.View;

import app.compat.ViewAnimation;
import app.tasks3.TaskDispatcher;

/**
 * Listener of an action mode bar's fade. Kind 2 (the fade-out when the action mode finishes; its
 * target is the mode's TaskDispatcher): at the end the bar is hidden and the finished animation
 * dropped from the delegate.
 */
public final class FadeListener implements Animator.AnimatorListener {
    public final int kind;
    public final Object target;

    public FadeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.kind == 2) {
            CompatDelegate delegate = (CompatDelegate) ((TaskDispatcher) this.target).extra;
            delegate.actionModeView.setVisibility(View.GONE);
            ViewAnimation fade = delegate.fadeAnimation;
            if (fade != null) {
                fade.setListener(null);
            }
            delegate.fadeAnimation = null;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
