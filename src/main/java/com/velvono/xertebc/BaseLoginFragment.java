/*
 * Drops button taps while a fragment transition animation runs. onCreateAnimation attaches a
 * listener that holds isBusy true from animation start to end, and handleButtonTapWithRunnable
 * skips its runnable while isBusy is set.
 */
package com.velvono.xertebc;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

public class BaseLoginFragment extends Fragment {
    public boolean isBusy;
    public void handleButtonTapWithRunnable(Runnable r) {
        if (isBusy) {
            return;
        }
        r.run();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, final int nextAnim) {
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);
        // If the superclass supplies no animation but a resource id was given, the animation is
        // loaded here so the listener can still be attached.
        if (anim == null && nextAnim != 0) {
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }

        // With no animation at all, isBusy is never set and taps are never blocked.
        if (anim == null) {
            return null;
        }

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isBusy = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isBusy = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        return anim;
    }

}
