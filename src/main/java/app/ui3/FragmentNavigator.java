package app.ui3;

import com.velvono.xertebc.pro.R;
import app.chart2.ChartFragment;
import app.fragment.callbacks.FragmentManagerHost;
import app.fragment.callbacks.FragmentTransactionHelper;
import app.home.ui.ActivityToggler;
import app.home.ui.LiveMapFragment;
import app.home.ui.RecordingResultCallback;
import app.ride.data.WorkoutUpdateTask;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.b_2;

import com.velvono.xertebc.home.RecordingActivity;

import java.util.ArrayList;

/**
 * Shows one fragment at a time from an ordered list in a single container. advance and goToIndex
 * both lead to switchTo, which picks a slide direction by comparing with currentIndex, adds or
 * replaces the page, and hands a WorkoutUpdateTask the navigator with the old and new index.
 * Moving past the last page, or to an invalid index, calls finishListener.resetRecordingState
 * instead. When host is set, map and chart pages are rebuilt in the list before they are shown.
 */
public final class FragmentNavigator {
    public final int containerId;
    public final FragmentManagerHost fragmentManager;
    /**
     * Read by switchTo to choose the slide direction; switchTo does not assign it itself, it only
     * passes the old and new index to WorkoutUpdateTask.
     */
    public int currentIndex;
    /**
     * switchTo may replace entries in place, so callers holding this list see the new instances.
     */
    public ArrayList fragments;
    /**
     * Set true by switchTo; while it is true, advance returns at once.
     */
    public boolean switching;
    public ActivityToggler finishListener;
    public RecordingResultCallback host;

    public FragmentNavigator(ArrayList fragments, int containerId, FragmentManagerHost fragmentManager) {
        this.currentIndex = 0;
        this.switching = false;
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    /**
     * Example with 3 pages: at index 1 it switches to 2; at index 2, 3 is not less than 3, so
     * resetRecordingState is called instead.
     */
    public final void advance() {
        if (this.switching) {
            return;
        }
        if (this.currentIndex + 1 < this.fragments.size()) {
            switchTo(this.currentIndex + 1);
        } else if (this.finishListener != null) {
            this.finishListener.resetRecordingState();
        }
    }

    /**
     * An out-of-range index falls back to page 0. With an empty list, switchTo(0) is itself out of
     * range and ends in resetRecordingState.
     */
    public final void goToIndex(int i) {
        if (i >= 0 && i < this.fragments.size()) {
            switchTo(i);
        } else {
            switchTo(0);
        }
    }

    public final void switchTo(int index) {
        if (index >= 0 && index < this.fragments.size()) {
            this.switching = true;
            Fragment newEmpty = null;
            if (this.host != null) {
                RecordingActivity activity = this.host.activity;
                // Map and chart pages get a fresh instance each time they are shown
                if (index >= 0 && index < activity.topPanels.size()) {
                    b_2 current = (b_2) activity.topPanels.get(index);
                    if (current instanceof LiveMapFragment) {
                        LiveMapFragment liveMapFragment = new LiveMapFragment("outdoortop");
                        newEmpty = liveMapFragment;
                        liveMapFragment.followMe = true;
                    } else {
                        if (current instanceof ChartFragment) {
                            newEmpty = new ChartFragment();
                        }
                    }
                }
                // Removing and then inserting at the same index keeps the list's order and size.
                if (newEmpty != null) {
                    this.fragments.remove(index);
                    this.fragments.add(index, newEmpty);
                }
            }
            // Panels of either fragment name (the member list is a b_2) go in as b_2.
            b_2 fragment = (b_2) this.fragments.get(index);
            FragmentTransactionHelper fragmentTransactionHelper = new FragmentTransactionHelper(this.fragmentManager);
            // A higher index slides in from the right, a lower one from the left; the same index
            // sets no animation.
            if (index > this.currentIndex) {
                fragmentTransactionHelper.setAnimations(R.anim.fragment_slide_in_right, R.anim.fragment_slide_out_left);
            } else {
                if (index < this.currentIndex) {
                    fragmentTransactionHelper.setAnimations(R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_right);
                }
            }
            // Adds when c.v() is empty and replaces otherwise, so the first page shown does not go
            // through replace.
            if (this.fragmentManager.c.v().size() == 0) {
                fragmentTransactionHelper.add(fragment, this.containerId);
            } else {
                fragmentTransactionHelper.replace(fragment, this.containerId);
            }
            fragmentTransactionHelper.setCallback(new WorkoutUpdateTask(this, index, this.currentIndex, index));
            fragmentTransactionHelper.commit(false);
        } else if (this.finishListener != null) {
            this.finishListener.resetRecordingState();
        }
    }
}
