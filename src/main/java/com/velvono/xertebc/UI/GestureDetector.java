/*
 * A touch listener that attaches itself to one view on construction and turns that view's touches
 * into tap and swipe events for a single Listener. ACTION_DOWN records the start point. When
 * swipes are handled, ACTION_MOVE checks the distance covered so far and can report a swipe in the
 * middle of the gesture. ACTION_UP reports a tap or, if no swipe came yet, a swipe measured over
 * the full distance. downCount and didSwipe carry state between the events of one gesture, and
 * unlink detaches the listener from the view.
 */
package com.velvono.xertebc.UI;

import android.view.MotionEvent;
import android.view.View;

public class GestureDetector implements View.OnTouchListener {

    public Listener listener;
    public View view;

    /**
     * Movement along the dominant axis must exceed this many pixels to count as a swipe; at or
     * below it, a handled release counts as a tap.
     */
    static final int swipe_min_distance_pixels = 100;

    public static interface Listener {
        void onGestureEvent(int eventType, int eventValue, View gesturedView);
    }

    public class Type {
        public static final int none = 0;
        public static final int tap = 1;
        public static final int swipe = 2;

    }

    public class SwipeValue {
        public static final int up = 1;
        public static final int down = 0;
        public static final int left = 2;
        public static final int right = 3;

    }

    public float downX, downY, upX, upY;
    public int downCount;
    public boolean didSwipe = false;
    public boolean handlesSwipes = false;
    /**
     * With swipes off, moves are not inspected and every release after a down is reported as a
     * tap.
     */
    public void setHandlesSwipes(boolean howMuch) {
        handlesSwipes = howMuch;
    }

    public void unlink() {

        if (view != null) {
            view.setOnTouchListener(null);
        }
    }

    /**
     * Replaces any touch listener already on the view; theView must not be null, since
     * setOnTouchListener is called on it.
     */
    public GestureDetector(View theView, Listener theListener) {
        this.downCount = 0;
        this.listener = theListener;
        this.view = theView;
        view.setOnTouchListener(this);
    }

    public void onSwipeUp() {
        resetDownTrackers("swipeup");
        if (this.listener != null) {
            this.listener.onGestureEvent(Type.swipe, SwipeValue.up, this.view);
        }
    }

    public void onSwipeDown() {
        resetDownTrackers("swipedown");
        if (this.listener != null) {
            this.listener.onGestureEvent(Type.swipe, SwipeValue.down, this.view);
        }
    }

    public void onSwipeLeft() {
        resetDownTrackers("swipeleft");
        if (this.listener != null) {
            this.listener.onGestureEvent(Type.swipe, SwipeValue.left, this.view);
        }
    }

    public void onSwipeRight() {
        resetDownTrackers("swiperight");
        if (this.listener != null) {
            this.listener.onGestureEvent(Type.swipe, SwipeValue.right, this.view);
        }
    }
    public final void onTap() {
        resetDownTrackers("tap");
        if (this.listener != null) {
            this.listener.onGestureEvent(Type.tap, 0, this.view);
        }
    }

    /**
     * A swipe needs more than 100 px along the dominant axis, and equal |deltaX| and |deltaY|
     * count as vertical. The deltas are down minus up: down at x=300 and up at x=150 give
     * deltaX=150, a finger moving left, which is reported as SwipeValue.left.
     */
    public final boolean checkForSwipe(MotionEvent event) {
        upX = event.getX();
        upY = event.getY();

        float deltaX = downX - upX;
        float deltaY = downY - upY;

        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            if (Math.abs(deltaX) > GestureDetector.swipe_min_distance_pixels) {
                // Screen x grows rightward, so deltaX > 0 means the finger moved left.
                if (deltaX > 0)    onSwipeLeft();
                else if (deltaX < 0)    onSwipeRight();
                else return false;
                return true;
            }
        }
        else {
            if (Math.abs(deltaY) > GestureDetector.swipe_min_distance_pixels) {
                if (deltaY < 0)    onSwipeDown();
                else if (deltaY > 0)    onSwipeUp();
                else return false;
                return true;
            }
        }
        return false;
    }

    /**
     * caller is unused. Each reported event clears downCount here, so a later UP with no fresh
     * DOWN produces nothing.
     */
    public final void resetDownTrackers(String caller) {
        downCount = 0;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Actions other than down, move and up, such as cancel, fall through to return false and
        // leave the gesture state unchanged.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                down(event);
                // Returning true claims the gesture, so the view keeps receiving its move and up
                // events.
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!handlesSwipes) {
                    return false;
                }
                // didSwipe lets at most one swipe fire per gesture; once it is set, the remaining
                // moves are not checked.
                if (!didSwipe && checkForSwipe(event)) {
                    didSwipe = true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP: {

                // A release with downCount 0, as after a swipe already reported during the moves,
                // is consumed with no further event.
                if (downCount == 0) {
                    return true;
                }
                if (!handlesSwipes) {
                    onTap();
                    return true;
                }
                else if (didSwipe) {
                    return false;
                }

                // When no swipe was reported during the moves, the whole down-to-up distance is
                // measured, with the same 100 px threshold as checkForSwipe and with ties between
                // the axes counted as vertical.
                upX = event.getX();
                upY = event.getY();

                float deltaX = downX - upX;
                float deltaY = downY - upY;

                if (!handlesSwipes) {
                    return false;
                }

                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    if (Math.abs(deltaX) > swipe_min_distance_pixels) {
                        if (deltaX > 0)    onSwipeRight();
                        else if (deltaX < 0)    onSwipeLeft();
                        return true;
                    }
                    else {
                        if (downCount > 0) {
                            onTap();
                        }
                        return true;
                    }
                }
                else {
                    if (Math.abs(deltaY) > swipe_min_distance_pixels) {
                        if (deltaY < 0)        onSwipeDown();
                        else if (deltaY > 0)    onSwipeUp();
                        return true;
                    }
                    else {
                        // Example: down at (200,200) and up at (230,260) give |deltaY| 60, which
                        // beats |deltaX| 30 but is not over 100, so the gesture is a tap.
                        onTap();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A new gesture clears didSwipe so it can report its own swipe.
     */
    private void down(MotionEvent event) {
        downCount += 1;
        didSwipe = false;
        downX = event.getX();
        downY = event.getY();
    }
}
