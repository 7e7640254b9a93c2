package app.sync2;

import com.velvono.xertebc.pro.R;
import app.trainer.WorkoutPlan;
import app.home.DispatchRunnable;
import tasks.ActionRunnable;
import app.ui3.AutoDimActivity;
import app.ride.SessionHelper;
import app.selection.RideHolder;
import singleton.StringResources;

/**
 * Click handler for the detail fragment. Action 0 pops the fragment, and any other value toggles
 * the workout's selection.
 */
public final class ClickAction implements Runnable {
	public final WorkoutDetailFragment fragment;
	public final int action;

	public ClickAction(WorkoutDetailFragment fragment, int action) {
		this.fragment = fragment;
		this.action = action;
	}

	@Override
	public final void run() {
		WorkoutDetailFragment fragment = this.fragment;
		switch (this.action) {
			case 0:
				((AutoDimActivity) fragment.getActivity()).popFragment();
				break;
			default:
				// An already selected workout is passed as null to clear the selection.
				WorkoutPlan workoutToUndefine = RideHolder.getInstance().isSelected(fragment.workout) ? null : fragment.workout;
				ActionRunnable t = new ActionRunnable(fragment, 28, workoutToUndefine);
				boolean isSelected = RideHolder.getInstance().isSelected(fragment.workout);
				SessionHelper.getInstance().getClass();
				boolean isRecording = SessionHelper.isRunning();
				// Confirmation is asked only when the workout is already selected and a recording
				// is running. Every other case runs the action at once.
				if (isSelected && isRecording) {
					String title = fragment.getString(R.string.warning);
					String message = String.format(fragment.getString(R.string.stop_recording_to_deselect_workout), fragment.workout.title);
					StringResources.showConfirmDialog(fragment.getActivity(), title, message, new DispatchRunnable(5, t));
				} else {
					t.run();
				}
				break;
		}
	}
}
