package app.tracking;

import java.util.ArrayList;

/**
 * Radar frame state of a channel: the targets of the last two frames (current and previous),
 * when the current one arrived, and the timer and task that clear them if no frame follows.
 */
public class TimerHolder {
    public Object current = new ArrayList<>();
    public Object previous = new ArrayList<>();
    public long lastTime;
    public Object pendingTask;
    public Object timer;
}
