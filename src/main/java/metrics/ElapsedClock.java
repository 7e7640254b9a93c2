/*
 * Shows active ride time. It takes wall-clock time since the saved start and subtracts the saved
 * total stop time, plus the current pause while the session runs. Start and stop times are cached
 * in fields and loaded lazily from AppSettings, with 0 and -1 marking them as not yet loaded.
 * onStop restores those markers so the next read reloads them. The alt unit shows the last part of
 * the time text, or a status string in states 2 and 3.
 */
package metrics;

import android.content.Context;

import app.events.ChangeListener;
import app.tasks3.TaskDispatcher;
import app.ui2.SessionManager;
import app.ui2.Utils;
import route.tracking.AppSettings;
import singleton.StringResources;
import ui.datafield.DataField;

public final class ElapsedClock extends DataField implements ChangeListener {
    /**
     * 0 means the start time has not been loaded from settings yet.
     */
    public long startTime;
    /**
     * -1 means the total stop time has not been loaded from settings yet.
     */
    public long stopTime;

    public ElapsedClock(Context context) {
        super(context);
    }

    @Override
    public final void onStop() {
        this.startTime = 0;
        this.stopTime = -1;
        TaskDispatcher.runLater(this, true);
    }

    public final long getElapsedMillis() {
        long pausedFor;
        if (this.startTime == 0) {
            AppSettings.getInstance().getClass();
            this.startTime = AppSettings.loadSettings().getLong("startTime");
        }
        long millis = System.currentTimeMillis();
        long duration = millis - this.startTime;
        if (this.stopTime == -1) {
            AppSettings.getInstance().getClass();
            this.stopTime = AppSettings.loadSettings().getLong("totalStopTime");
        }
        long stopped = this.stopTime;
        if (SessionManager.getInstance().isRunning()) {
            AppSettings.getInstance().getClass();
            long pauseStart = AppSettings.loadSettings().getLong("pauseTime");
            // A pauseStart of 0 or less means no pause is in progress, so nothing extra is
            // subtracted.
            if (pauseStart > 0) {
                pausedFor = millis - pauseStart;
            } else {
                pausedFor = 0;
            }
        } else {
            pausedFor = 0;
        }
        // Example: start 1000, now 61000, stopped 5000 and paused since 56000 gives 60000 - (5000
        // + 5000) = 50000 ms.
        return duration - (stopped + pausedFor);
    }

    public final String getElapsedText() {
        // State 0 shows a zero duration without reading any settings.
        if (SessionManager.getInstance().state == 0) {
            return Utils.formatDuration(0);
        }
        long elapsed = getElapsedMillis();
        // An elapsed time of zero or less shows as --.
        if (elapsed > 0) {
            return Utils.formatDuration(Double.valueOf(((double) elapsed) / 1000.0d));
        }
        return "--";
    }

    @Override
    public final String getAltUnit() {
        boolean state;
        boolean state2;
        if (SessionManager.getInstance().state == 2) {
            state = true;
        } else {
            state = false;
        }
        if (SessionManager.getInstance().state == 3) {
            state2 = true;
        } else {
            state2 = false;
        }
        if (state || state2) {
            int i = 2131952151;
            if (state2) {
                i = 2131951677;
            }
            return StringResources.getString(i);
        }
        // Text with three colon-separated parts gives its last part, so 1:02:03 gives 03; any
        // other shape gives an empty string.
        String[] split = getElapsedText().split(":");
        return split.length == 3 ? split[2] : "";
    }

    @Override
    public final String getDisplay() {
        return getElapsedText();
    }

    @Override
    public final void stop() {
        super.stop();
        TaskDispatcher.runLater(this, false);
    }
}
