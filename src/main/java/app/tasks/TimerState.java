package app.tasks;

import app.tracking.TimerHolder;

/** The radio manager's timing state: since when it runs, and what it recorded. */
public final class TimerState extends TimerHolder {
    public Object records;
    public Object events;
    public long startTime;
}
