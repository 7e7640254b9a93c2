/*
 * Passes every touch on a ride row to the GestureDetector first. When the detector does not
 * consume the event, the listener snaps the row open or closed on release or cancel.
 */
package app.activities.list;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class SwipeTouchListener implements View.OnTouchListener {
    public final ActivityViewHolder holder;
    public final GestureDetector gestureDetector;

    public SwipeTouchListener(ActivityViewHolder activityViewHolder, GestureDetector gestureDetector) {
        this.holder = activityViewHolder;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ActivityViewHolder activityViewHolder = this.holder;
        if (this.gestureDetector.onTouchEvent(motionEvent)) {
            return true;
        }
        // The mask keeps only the action code, and 1 and 3 are ACTION_UP and ACTION_CANCEL.
        int action = motionEvent.getAction() & 255;
        if (action != 1 && action != 3) {
            return false;
        }
        // On release, snap open past half of the reveal width, otherwise close
        SwipeRevealHelper swipeRevealHelper = activityViewHolder.swipeHelper;
        swipeRevealHelper.dragging = true;
        // The threshold is one sixteenth of the row width, so an 800 px row opens once it is
        // dragged past -50 px.
        if (swipeRevealHelper.offset < swipeRevealHelper.rowView.getWidth() * -0.0625d) {
            swipeRevealHelper.openReveal();
            return true;
        }
        swipeRevealHelper.closeReveal();
        return true;
    }
}
