package app.scheduler;

import android.content.Context;

/** A request to show target for priority (see PendingRequest), from the given context. */
public final class ScheduleParams {
    public final Context context;
    public final Target target;
    public final int priority;

    public ScheduleParams(Context context, Target target, int priority) {
        this.context = context;
        this.target = target;
        this.priority = priority;
    }
}
