/*
 * Timer task that, when it fires, wraps itself and the workout in ActionRunnable code 29 and posts
 * it through PermissionHelper.runOnMainThread rather than running it on the timer's thread.
 */
package app.sync2;

import app.trainer.WorkoutPlan;
import tasks.ActionRunnable;
import app.util2.PermissionHelper;

import java.util.TimerTask;

public final class RefreshTask extends TimerTask {
	public final WorkoutDetailFragment fragment;
	public final WorkoutPlan workout;

	public RefreshTask(WorkoutDetailFragment fragment, WorkoutPlan workout) {
		super();
		this.fragment = fragment;
		this.workout = workout;
	}

	@Override
	public final void run() {
		PermissionHelper.runOnMainThread(new ActionRunnable(this, 29, workout));
	}
}
