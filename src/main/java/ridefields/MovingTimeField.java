package ridefields;

import android.content.Context;

import app.events.ChangeListener;
import app.movement.MovementMonitor;
import ui.datafield.DataField;

/**
 * The time spent moving: each second counts while the movement monitor reports motion. Running
 * the field (it is registered for the tick) starts the count.
 */
public final class MovingTimeField extends DataField implements ChangeListener {

    public static final String key = "MovingTimeOnly";

    /** Milliseconds counted so far. */
    public long elapsed;

    public MovingTimeField(Context context) {
        super(context);
    }

    @Override
    public void refresh() {
        start();
    }

    @Override
    public void start() {
        if (started) {
            return;
        }
        super.start();
        scheduleTask(1000, new Runnable() {
            @Override
            public void run() {
                if (MovementMonitor.getInstance().moving) {
                    elapsed += 1000L;
                    notifyListeners();
                }
            }
        });
    }

    @Override
    public void reset() {
        elapsed = 0L;
        super.reset();
    }

    @Override
    public double getValue() {
        return elapsed / 1000.0;
    }

    /** H:MM:SS, or M:SS under an hour. */
    @Override
    public String getDisplay() {
        long seconds = elapsed / 1000L;
        long hours = seconds / 3600L;
        long minutes = (seconds / 60L) % 60L;
        long secs = seconds % 60L;
        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, secs) : String.format("%d:%02d", minutes, secs);
    }
}
