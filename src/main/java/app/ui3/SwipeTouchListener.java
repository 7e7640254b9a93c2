/*
 * Base touch listener whose subclasses override onSwipeRight, onSwipeLeft, onSwipeUp and onTap. On
 * the first single-pointer event it builds a TouchGestureDetector with a GestureHandler, and it
 * feeds every later single-pointer event to that detector. A multi-pointer event discards both,
 * and the next single-pointer event starts a fresh pair.
 */
package app.ui3;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public abstract class SwipeTouchListener implements View.OnTouchListener {
    /**
     * The context is held weakly, so once it is collected GestureHandler sees no AutoDimActivity
     * and skips dim handling.
     */
    public final WeakReference contextRef;
    public TouchGestureDetector detector = null;
    public GestureHandler gestureListener = null;

    public SwipeTouchListener(Context context) {
        this.contextRef = new WeakReference(context);
    }


    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeUp() {
    }

    public void onTap() {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getPointerCount() > 1) {
            GestureHandler listener = this.gestureListener;
            if (listener != null) {
                // Clearing the old handler's host reference stops it from calling back into this
                // listener, even if it still receives events.
                listener.hostRef.clear();
                this.gestureListener = null;
            }
            this.detector = null;
        } else {
            if (this.detector == null) {
                this.gestureListener = new GestureHandler(this);
                this.detector = new TouchGestureDetector(this, (Context) this.contextRef.get(), this.gestureListener);
                // The platform long press is turned off, and TouchGestureDetector schedules its
                // own long-press task instead.
                this.detector.setIsLongpressEnabled(false);
            }
            this.detector.onTouchEvent(event);
        }
        // Every event is consumed, including multi-pointer ones.
        return true;
    }

}
