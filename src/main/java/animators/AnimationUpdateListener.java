package animators;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.velvono.xertebc.home.RecordingActivity;

import tasks.ActionRunnable;

/**
 * Update listener for RecordingActivity's panel animations. Kind 1 drives the radar panel:
 * each frame writes the animated int as the radar container's width and requests a layout;
 * when the animation reaches its end the follow-up action (which may be null) runs once.
 */
public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final RecordingActivity activity;
    private final ActionRunnable afterAnimation;
    private final int kind;
    private boolean finished;

    public AnimationUpdateListener(RecordingActivity activity, ActionRunnable afterAnimation, int kind) {
        this.activity = activity;
        this.afterAnimation = afterAnimation;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        if (kind == 1 && activity.radarContainer != null && value instanceof Integer) {
            ViewGroup.LayoutParams params = activity.radarContainer.getLayoutParams();
            if (params != null) {
                params.width = (Integer) value;
                activity.radarContainer.requestLayout();
            }
        }
        if (!finished && animation.getAnimatedFraction() >= 1f) {
            finished = true;
            if (afterAnimation != null) {
                afterAnimation.run();
            }
        }
    }
}
