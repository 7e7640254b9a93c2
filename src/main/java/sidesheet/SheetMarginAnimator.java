/*
 * Eases a side sheet's margin from startMargin toward zero as the animation advances. Each frame
 * writes the new margin through setSheetMargin on the behavior's a field.
 */
package sidesheet;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

import anim.Easing;

public final class SheetMarginAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final SideSheetBehavior behavior;
    public final ViewGroup.MarginLayoutParams params;
    public final int startMargin;
    public final View finalCurrentView;

    public SheetMarginAnimator(SideSheetBehavior sideSheetBehavior, ViewGroup.MarginLayoutParams marginLayoutParams, int startMargin, View view) {
        this.behavior = sideSheetBehavior;
        this.params = marginLayoutParams;
        this.startMargin = startMargin;
        this.finalCurrentView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.behavior.a.setSheetMargin(this.params, Easing.lerp(valueAnimator.getAnimatedFraction(), this.startMargin, 0));
        // A layout request is needed because changing the layout params alone does not re-lay out
        // the view.
        this.finalCurrentView.requestLayout();
    }
}
