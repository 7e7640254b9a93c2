/*
 * Holds a pair of animation resource ids, one for the incoming screen and one for the outgoing,
 * with factories for the forward and backward slides.
 */
package com.velvono.xertebc.UI;

import com.velvono.xertebc.pro.R;

public class AnimationTransition {

    public int enter;
    public int exit;

    public AnimationTransition(int enter, int exit) {
        this.enter = enter;
        this.exit = exit;
    }

    public static AnimationTransition push() {
        return slideInFromRight();
    }
    public static AnimationTransition slideInFromRight() {

        return new AnimationTransition(R.anim.anim_slide_in_left, // enter
                R.anim.anim_slide_out_left); // exit
    }
    /**
     * Mirrors slideInFromRight, using the right-hand enter and exit animations.
     */
    public static AnimationTransition slideOutRight() {

        return new AnimationTransition(R.anim.anim_slide_in_right, // enter
                R.anim.anim_slide_out_right); // exit
    }

}
