package app.holder;

import app.ride.SessionHelper;
import app.trainer.WorkoutPlan;

/** The workout holder as the session start uses it. */
public class RideHolder extends app.state.RideHolder {
    public static RideHolder getInstance() {
        return app.ride.holder.RideHolder.getInstance();
    }

    /**
     * The workout of the session that just started becomes the one being ridden, and the session
     * helper's, which its start then applies.
     */
    public final void setActivity(WorkoutPlan activity) {
        this.current = activity;
        this.currentActivity = activity;
        SessionHelper.getInstance().setState(activity, false);
    }
}
