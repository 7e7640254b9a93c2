package app.compat;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Animation of one view's properties, on the platform animator. The view is held weakly, so a
 * wrapper never keeps a closed screen alive.
 */
public final class ViewAnimation {
    public final java.lang.ref.WeakReference<View> viewRef;

    public ViewAnimation(View view) {
        this.viewRef = new java.lang.ref.WeakReference<>(view);
    }

    public final ViewAnimation alpha(float value) {
        View view = this.viewRef.get();
        if (view != null) {
            view.animate().alpha(value);
        }
        return this;
    }

    public final void cancel() {
        View view = this.viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    /** A null listener removes the previous one. */
    public final void setListener(Animator.AnimatorListener listener) {
        View view = this.viewRef.get();
        if (view != null) {
            ViewPropertyAnimator animator = view.animate();
            animator.setListener(listener);
        }
    }
}
