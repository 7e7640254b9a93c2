/*
 * Root view that swallows touches while locked. Intercepting hands each gesture to this view
 * instead of its children, and onTouchEvent then consumes it. Unlocked, both methods defer to
 * CoordinatorLayout.
 */
package com.velvono.xertebc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The main screen's root. While locked it takes every touch itself, so nothing below reacts.
 */
public class TouchableCoordinatorLayout extends CoordinatorLayout {
    public boolean locked = false;

    public TouchableCoordinatorLayout(Context context) {
        super(context);
    }

    public TouchableCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true also sends a cancel to any child that was already handling the gesture.
        return locked || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return locked || super.onTouchEvent(ev);
    }
}
