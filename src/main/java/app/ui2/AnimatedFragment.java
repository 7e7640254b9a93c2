/*
 * Attaches an AnimationCallback of type 3 to a fragment transition animation whenever one is
 * requested. transitionDone is a public flag kept alongside it.
 */
package app.ui2;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.home.ui.AnimationCallback;

public class AnimatedFragment extends androidx.fragment.app.b_2 {

    public boolean transitionDone;

    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When nextAnim is 0, or loading yields no animation, null is returned and no listener is
        // attached.
        Animation anim = nextAnim != 0 ? AnimationUtils.loadAnimation(getActivity(), nextAnim) : null;
        if (anim != null) {
            anim.setAnimationListener(new AnimationCallback(3, this));
            return anim;
        } else {
            return null;
        }
    }

}
