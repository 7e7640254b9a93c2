/*
 * Base fragment for recording panels. It calls setCanShowDisplaySettings(true) on every resume, an
 * empty hook that subclasses override, and it keeps isAnimating true while its transition
 * animation runs.
 */
package com.velvono.xertebc.home.panels;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

public class XertRecordingPanelFragment extends Fragment {
    public boolean isAnimating;

    @Override
    public void onResume() {
        super.onResume();

        setCanShowDisplaySettings(true);
    }

    public void setCanShowDisplaySettings(boolean didChange) {

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);

        // If the superclass supplies nothing but a transition resource was requested, that
        // resource is loaded here so the listener below can be attached.
        if (anim == null && nextAnim != 0) {
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }

        // With no animation at all, isAnimating is left as it was.
        if (anim == null) {
            return null;
        }

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
            }
        });

        return anim;
    }
}
