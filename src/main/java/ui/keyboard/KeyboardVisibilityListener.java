/*
 * On each global layout, judges whether the keyboard is showing by comparing the window's visible
 * frame with the root view height. When that judgement changes, it hides the view found by id in
 * the fragment's view while the keyboard is open and shows it otherwise. keyboardOpen holds the
 * last judgement, so visibility is only touched on transitions.
 */
package ui.keyboard;

import app.home.ui.AthleteListFragment;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public boolean keyboardOpen;
    public final AthleteListFragment fragment;
    public final View view;
    public final Rect visibleFrame;

    public KeyboardVisibilityListener(View view, AthleteListFragment athleteListFragment) {
        this.view = view;
        this.fragment = athleteListFragment;
        // A single Rect is reused, so layouts do not allocate.
        this.visibleFrame = new Rect();
        this.keyboardOpen = false;
    }

    @Override
    public final void onGlobalLayout() {
        View view = this.view;
        Rect visibleFrame = this.visibleFrame;
        view.getWindowVisibleDisplayFrame(visibleFrame);
        int height = view.getRootView().getHeight();
        // With a root height of 2000 and a visible height of 1400, 600 is hidden, which exceeds
        // the 300 threshold, so the keyboard counts as open.
        double hiddenHeight = height - visibleFrame.height();
        // The keyboard counts as open when it covers more than 15% of the root view
        double threshold = height * 0.15;
        boolean open;
        if (hiddenHeight > threshold) {
            open = true;
        } else {
            open = false;
        }
        if (open == this.keyboardOpen) {
            return;
        }
        this.keyboardOpen = open;
        View fragmentView = this.fragment.getView();
        // The fragment may have no view at this point, in which case only the stored state
        // changes.
        if (fragmentView != null) {
            View target = fragmentView.findViewById(2131363161);
            if (target != null) {
                target.setVisibility(open ? View.GONE : View.VISIBLE);
            }
        }
    }
}
