package effects;

import android.view.View;

/**
 * One pending change of a fragment during a transition: the fragment's view and the state it
 * ends in (0 removed, 1 visible, ..., as format.TextFormat.applyState reads it).
 */
public final class EffectOperation {
    /** The fragment as the operation sees it: its view. */
    public static final class Target {
        public final View view;

        public Target(View view) {
            this.view = view;
        }
    }

    public final Target fragment;
    public final int finalState;

    public EffectOperation(View view, int finalState) {
        this.fragment = new Target(view);
        this.finalState = finalState;
    }
}
