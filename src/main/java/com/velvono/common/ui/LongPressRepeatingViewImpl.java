/*
 * A layout that, while long-pressed, calls its listener on the main thread on a timer: every 300
 * ms at first, then every 100 ms after the third repeat. The interface methods are called by the
 * touch-handling code, and this view forwards them to its listener. Only one timer is held at a
 * time, and each restart cancels the previous one.
 */
package com.velvono.common.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.XertTimer;

/*
view that repeats while long pressed
 */
public class LongPressRepeatingViewImpl extends LinearLayout implements LongPressRepeatingView {
    public Listener listener;
    public XertTimer repeatingTimer;
    public int repeatCount = 0;

    public LongPressRepeatingViewImpl(Context context) {
        super(context);
        init();
    }

    public final void init() {
        setTag("longPress");
    }

    public void setRepeatListener(Listener listener) {
        this.listener = listener;
    }

    public final void cancelTimer() {
        if (repeatingTimer != null) {
            repeatingTimer.cancel();
            repeatingTimer = null;
        }
    }

    public final void startRepeating(long interval) {
        // Cancelling first ensures two timers never fire at once, and the count restarts for each
        // new timer.
        cancelTimer();

        repeatCount = 0;

        // The one-element array lets the lambda refer to the timer it belongs to, so it can tell
        // whether that timer is still the current one.
        final XertTimer[] self = new XertTimer[1];
        repeatingTimer = self[0] = XertTimer.repeating(interval, ()->{
            if (listener != null) {
                MainThread.run(()->{ listener.didRepeat(this); });

                // Reduce repeat interval after three repeats
                repeatCount++;
                // Speeds up only from the 300 ms start, giving 300/3 = 100 ms; the restarted timer
                // runs at 100, so it never speeds up again.
                if ((repeatCount == 3) && (interval == 300)) {
                    MainThread.run(()->{
                        // If stopRepeating or another start has replaced the timer in the
                        // meantime, the old timer's restart is skipped.
                        if (repeatingTimer == self[0]) startRepeating(interval/3);
                    });
                }
            }
        });
    }

    // MARK: LongPressRepeatingView
    @Override
    public void startRepeating() {
        startRepeating(300);    // start with a 300ms repeat interval
    }

    @Override
    public void stopRepeating() {
        // The listener is told repeating stopped even if no timer was running.
        cancelTimer();
        if (listener != null)
            listener.didStopRepeating(this);
    }

    @Override
    public void touchStarted() {
        if (listener != null)
            listener.touchStarted(this);
    }

    public interface Listener {
        void didRepeat(LongPressRepeatingViewImpl view);
        void didStopRepeating(LongPressRepeatingViewImpl view);
        void touchStarted(LongPressRepeatingViewImpl view);
    }
}
