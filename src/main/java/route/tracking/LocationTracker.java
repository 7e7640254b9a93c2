/*
 * Starts replaying stored locations on a repeating timer when its state goes from 0 to 1, and
 * stops the replay on a later change while the session is running.
 */
package route.tracking;

import com.google.android.gms.internal.measurement.J1_2;

import java.util.ArrayList;

import app.ui2.SessionManager;
import app.ui2.StateListener;

import app.util2.RepeatingTimer;
import app.util2.ScheduledTimer;

public final class LocationTracker implements StateListener {
    public J1_2 listener;
    public ArrayList locations;

    public RepeatingTimer timer;
    public int currentIndex;

    @Override
    public final void onStateChanged(int i, int i2) {
        if (i == 0 && i2 == 1) {
            SessionManager.getInstance().addListener(this);
            // LocationUpdateTask mode 0 is the timer tick, which only posts the actual replay
            // step.
            this.timer = ScheduledTimer.startRepeating(new LocationUpdateTask(this, 0), 1000L);
        } else if (SessionManager.getInstance().isRunning()) {
            ScheduledTimer timer = this.timer;
            if (timer != null) {
                timer.cancel();
                this.timer = null;
            }
            SessionManager.getInstance().removeListener(this);
        }
    }
}
