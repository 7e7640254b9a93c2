// Stand-in for androidx.lifecycle.ProcessLifecycleOwner's body (AAR not served here), under its minified name.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

/**
 * The whole process as one lifecycle: started while any activity is started, resumed while any
 * is resumed. Pause and stop are sent a little later so an activity switch does not flicker.
 */
public class E_2 implements LifecycleOwner {
    /** Started activities. */
    public int o;
    /** Resumed activities. */
    public int p;
    /** ON_PAUSE has been sent for the current stretch. */
    public boolean q = true;
    /** ON_STOP has been sent for the current stretch. */
    public boolean r = true;
    public final v_2 t = new v_2(this);
    private Handler handler;
    private final Runnable delayedPause = this::dispatchPauseStop;

    public E_2() {
        t.e(m_2.ON_CREATE);
    }

    @Override
    public Lifecycle getLifecycle() {
        return t;
    }

    private Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public void activityStarted() {
        o++;
        if (o == 1 && r) {
            t.e(m_2.ON_START);
            r = false;
        }
    }

    public void activityResumed() {
        p++;
        if (p == 1) {
            if (q) {
                t.e(m_2.ON_RESUME);
                q = false;
            } else {
                handler().removeCallbacks(delayedPause);
            }
        }
    }

    public void activityPaused() {
        p--;
        if (p == 0) {
            handler().postDelayed(delayedPause, 700L);
        }
    }

    public void activityStopped() {
        o--;
        dispatchStopIfNeeded();
    }

    private void dispatchPauseStop() {
        if (p == 0) {
            q = true;
            t.e(m_2.ON_PAUSE);
        }
        dispatchStopIfNeeded();
    }

    private void dispatchStopIfNeeded() {
        if (o == 0 && q) {
            t.e(m_2.ON_STOP);
            r = true;
        }
    }
}
