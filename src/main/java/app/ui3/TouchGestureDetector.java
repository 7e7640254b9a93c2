/*
 * GestureDetector that, before normal gesture recognition, records in its owner's GestureHandler
 * the path length travelled since ACTION_DOWN and schedules or cancels that handler's long-press
 * task.
 */
package app.ui3;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.home.DispatchRunnable;

public final class TouchGestureDetector extends GestureDetector {
    public final SwipeTouchListener owner;

    public TouchGestureDetector(SwipeTouchListener owner, Context context, GestureHandler listener) {
        super(context, listener, null, false);
        this.owner = owner;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // This is read on every event, so the owner must create gestureListener before forwarding
        // events, as SwipeTouchListener does.
        GestureHandler listener = owner.gestureListener;
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        Handler handler = listener.handler;
        DispatchRunnable longPressTask = listener.longPressTask;
        if (action == MotionEvent.ACTION_DOWN) {
            listener.lastX = x;
            listener.lastY = y;
            listener.distance = 0.0F;
            handler.removeCallbacks(longPressTask);
            // The task fires 600 ms after the press unless it is cancelled, and any earlier
            // pending copy is removed first.
            handler.postDelayed(longPressTask, 600L);
        }
        float dx = x - listener.lastX;
        float dy = y - listener.lastY;
        listener.lastX = x;
        listener.lastY = y;
        double distance = listener.distance;
        // accumulate the distance moved since the finger went down
        listener.distance = (float) (Math.sqrt(dy * dy + dx * dx) + distance);
        // Path lengths add up event by event. A down at (0, 0) followed by moves to (6, 8) and (6,
        // 9) gives 10 and then 11, and only the second exceeds 10 and cancels the task. Lifting
        // the finger also cancels it.
        if (event.getAction() == MotionEvent.ACTION_UP || listener.distance > 10.0F) {
            handler.removeCallbacks(longPressTask);
        }
        return super.onTouchEvent(event);
    }
}
