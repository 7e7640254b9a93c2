package app.fragment.callbacks;

import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.ViewGroup;

/** Runs fragment transitions with the platform's transition framework. */
public class TransitionImpl {
    /** Animates the next layout change of sceneRoot with transition. */
    public void beginDelayedTransition(ViewGroup sceneRoot, Transition transition) {
        TransitionManager.beginDelayedTransition(sceneRoot, transition);
    }
}
