/*
 * Turns gestures recognized by TouchGestureDetector into calls on a SwipeTouchListener, which is
 * held weakly so the listener and its context can be collected. TouchGestureDetector updates
 * lastX, lastY and distance on every event and arms longPressTask on handler, and onSingleTapUp
 * reads distance to reject taps that moved. When DebugLog's dimEnabled flag is set and the host's
 * context is an AutoDimActivity, most gestures show a hint instead of acting, and an upward fling
 * turns dimming off.
 */
package app.ui3;

import com.velvono.xertebc.pro.R;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.battery.DebugLog;
import app.handler.MessageHelper;
import app.home.DispatchRunnable;

public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
    public final WeakReference hostRef;
    public final DispatchRunnable longPressTask;
    /**
     * These hold the pointer position of the previous event and the path length travelled since
     * ACTION_DOWN, and TouchGestureDetector.onTouchEvent writes all three.
     */
    public float lastX, lastY, distance;
    /**
     * The handler is bound to the main looper, so longPressTask runs on the UI thread whichever
     * thread builds this object.
     */
    public final Handler handler;

    public GestureHandler(SwipeTouchListener host) {
        super();
        this.lastX = 0;
        this.lastY = 0;
        this.distance = 0;
        this.handler = new Handler(Looper.getMainLooper());
        this.hostRef = new WeakReference<>(host);
        this.longPressTask = new DispatchRunnable(18, this);
    }

    // Returns false and shows a hint while dimming is active, true otherwise.
    public final boolean tryShowHint() {
        // A cleared host, or a host whose context has been collected, yields a null context. That
        // fails the instanceof check, so the gesture proceeds.
        Reference ref = this.hostRef;
        Context context;
        if (ref.get() != null) {
            context = (Context) ((SwipeTouchListener) ref.get()).contextRef.get();
        } else {
            context = null;
        }
        if (!(context instanceof AutoDimActivity) || !DebugLog.getInstance().dimEnabled)
            return true;
        AutoDimActivity hint = ((AutoDimActivity) context);
        String text = context.getString(R.string.tap_dim);
        View contentView = hint.getContentView();
        // When the activity has no content view no message is shown, but the method still reports
        // dimming as active.
        if (contentView != null) {
            MessageHelper.showMessage(text, contentView, false, false, false);
        }
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Reference ref = this.hostRef;
        SwipeTouchListener host = (SwipeTouchListener) ref.get();
        if (host == null) {
            return false;
        } else if (e1 == null || e2 == null) {
            return false;
        } else {
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();
            // A horizontal fling needs more x travel than y travel, over 100 px of x travel and
            // over 100 px/s of x velocity. For example, diffX -150, diffY 40 and velocityX -300
            // call onSwipeLeft.
            if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                if (this.tryShowHint()) {
                    if (diffX > 0) {
                        host.onSwipeRight();
                    } else {
                        host.onSwipeLeft();
                    }
                }
                // Any qualifying horizontal fling is consumed, including one suppressed by the dim
                // hint.
                return true;
            } else if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                // A positive diffY is a downward fling, which shows the hint while dimming is on
                // and otherwise does nothing.
                if (diffY > 0) {
                    tryShowHint();
                } else {
                    Context context;
                    if (ref.get() != null) {
                        context = (Context) ((SwipeTouchListener) ref.get()).contextRef.get();
                    } else {
                        context = null;
                    }
                    if (context instanceof AutoDimActivity) {
                        AutoDimActivity activity = (AutoDimActivity) context;
                        // While dimming is active, an upward fling turns dimming off and shows a
                        // message instead of calling onSwipeUp.
                        if (DebugLog.getInstance().dimEnabled) {
                            DebugLog log = DebugLog.getInstance();
                            boolean wasEnabled = log.dimEnabled;
                            log.dimEnabled = !wasEnabled;
                            if (wasEnabled) {
                                MessageHelper.showMessage(activity.getString(2131951791), activity.getContentView(), false, false, false);
                            }
                            return false;
                        }
                    }
                    host.onSwipeUp();
                }
            }
        }
        return false;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        // tryShowHint runs first, so the hint appears even for a tap that moved. Otherwise a tap
        // counts only when the finger travelled under 10 px in total; a distance of 12, for
        // example, skips onTap and returns true.
        if (this.tryShowHint() && distance < 10) {
            Reference ref = this.hostRef;
            if (ref.get() != null) {
                ((SwipeTouchListener) ref.get()).onTap();
            }
            return super.onSingleTapUp(event);
        }
        return true;
    }
}
