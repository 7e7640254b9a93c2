/*
 * Routes every touch on this frame to an optional swipe listener before normal dispatch. While the
 * view is enabled, the listener sees each event first, and a DebugLog flag can stop the children
 * from receiving it. When the view is disabled, the listener is skipped and the frame handles
 * touches the default way.
 */
package com.velvono.xertebc.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import debug.DebugLog;

import app.ui3.SwipeTouchListener;

public class MyGestureOverlayView extends FrameLayout {

    public SwipeTouchListener listener = null;

    public MyGestureOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {

        // A disabled view skips the listener and returns whatever the default dispatch decides.
        if (this.isEnabled()) {
            if (this.listener != null) {
                this.listener.onTouch(this, event);
            }

            // The shared DebugLog touchBlocked flag lets the listener watch touches while the
            // child views stay untouched.
            if (!DebugLog.getInstance().touchBlocked) {
                super.dispatchTouchEvent(event);
            }
            // While enabled the event counts as handled, even when children do not receive it
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    public void setXertListener(SwipeTouchListener listener) {
        this.listener = listener;
    }
}
