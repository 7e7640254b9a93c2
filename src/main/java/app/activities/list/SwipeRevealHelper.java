/*
 * Slides a row's content view left to uncover an actions view, and back again. openReveal and
 * closeReveal animate to the open or closed end, while onScroll follows the finger. swipeLocked
 * makes all three return without moving the row. dragging is cleared on each down event and set by
 * a fling or a release, which blocks further scrolling in that gesture.
 */
package app.activities.list;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import singleton.StringResources;

public final class SwipeRevealHelper extends GestureDetector.SimpleOnGestureListener {
    public boolean dragging;
    public float offset;
    public View rowView;
    public View actionsView;
    public View contentView;
    public boolean swipeLocked;

    public final void closeReveal() {
        if (this.swipeLocked) {
            return;
        }
        // The duration is proportional to the distance left to travel, with the full reveal width
        // taking 200 ms. An 800 px row reveals 100 px, so closing from -50 takes 100 ms.
        long duration = (long) (-this.offset / this.rowView.getWidth() / 0.125f * 200.0f);
        this.offset = 0.0f;
        this.contentView.animate().setDuration(duration).translationX(this.offset);
    }

    public final void openReveal() {
        if (this.swipeLocked) {
            return;
        }
        float previousOffset = this.offset;
        View view2 = this.rowView;
        // The revealed actions take one eighth of the row width
        float width = view2.getWidth() * (-0.125f);
        this.offset = width;
        long duration = (long) ((previousOffset - width) / view2.getWidth() / 0.125f * 200.0f);
        StringResources.applyBackground(this.actionsView, null, true);
        this.contentView.animate().setDuration(duration).translationX(this.offset);
    }

    @Override
    public final boolean onDown(MotionEvent e3) {
        this.dragging = false;
        return super.onDown(e3);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        this.dragging = true;
        if (velocityX < 0.0f) {
            openReveal();
            return true;
        }
        closeReveal();
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (this.dragging || this.swipeLocked) {
            return false;
        }
        // Keeps the offset between minus one eighth of the row width and 0, so the content never
        // moves right. The actions view shows only while the offset is below 0.
        this.offset = Math.max(Math.min(this.offset - distanceX, 0.0f), (-this.rowView.getWidth()) * 0.125f);
        View view = this.contentView;
        view.animate().cancel();
        StringResources.applyBackground(this.actionsView, null, this.offset < 0.0f);
        view.setTranslationX(this.offset);
        return true;
    }
}
