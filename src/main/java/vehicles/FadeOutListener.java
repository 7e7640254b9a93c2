package vehicles;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Ends one view's fade-out on the radar strip. The listeners of one update share the list of
 * views being faded and the task that adds the new vehicles: each ended fade removes its view
 * from the strip and from the list, and the fade that empties the list runs the add task.
 */
public final class FadeOutListener extends AnimatorListenerAdapter {
    private final List<View> viewsToRemove;
    private final Runnable addTask;

    public FadeOutListener(List viewsToRemove, Runnable addTask) {
        this.viewsToRemove = viewsToRemove;
        this.addTask = addTask;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        boolean last;
        synchronized (viewsToRemove) {
            View view = viewsToRemove.isEmpty() ? null : viewsToRemove.get(0);
            if (view != null) {
                viewsToRemove.remove(view);
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
            last = viewsToRemove.isEmpty();
        }
        if (last && addTask != null) {
            addTask.run();
        }
    }
}
