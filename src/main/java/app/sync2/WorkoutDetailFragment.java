/*
 * Shows one workout's details. onViewCreated fills the title, description and styled duration,
 * focus, difficulty and XSS lines, sets the start button's label, and routes back and select
 * clicks to ClickAction. For a scheduled workout, onResume starts a one-second repeating refresh
 * timer and a countdown that fires a RefreshTask at the start time. onPause cancels and clears
 * both timers. The workout must be set before the view is created, or the detail fill is skipped.
 */
package app.sync2;

import com.velvono.xertebc.pro.R;
import app.home.ui.ListRefreshListener;
import app.ui3.Dismissable;
import app.ui3.AutoDimActivity;
import app.trainer.WorkoutPlan;
import app.ride.SessionHelper;
import app.ui2.Utils;
import app.util2.FontSpan;
import app.util2.PermissionHelper;
import app.async.WorkerTask;
import app.metric.DelayedTask;
import singleton.StringResources;
import app.selection.RideHolder;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.b_2;

import java.util.ArrayList;
import java.util.Timer;

public class WorkoutDetailFragment extends androidx.fragment.app.Fragment implements Dismissable {
	/**
	 * Must be set before onViewCreated; while null, the labels are not filled and onResume starts
	 * no timers.
	 */
	public WorkoutPlan workout;
	/**
	 * Runs the one-second repeating refresh; null while paused.
	 */
	public Timer refreshTimer = null;
	/**
	 * Fires the RefreshTask at the workout's start time; null while paused.
	 */
	public Timer countdownTimer = null;
	/**
	 * When true, onViewCreated hides the whole start container.
	 */
	public boolean hideActions = false;
	public ListRefreshListener detailsView;
	/**
	 * Holds the shown workout as its only entry; cleared on every view creation.
	 */
	public final ArrayList items = new ArrayList<>();
	public ImageView coverImage;
	/**
	 * Its state supplies the cover image URL.
	 */
	public SessionHelper presenter;

	public WorkoutDetailFragment() {
	}

	// Fires once the workout's start time (in seconds) is reached.
	public final void scheduleCountdown(WorkoutPlan workout) {
		// Only one countdown may be pending at a time, so any earlier timer is cancelled first.
		if (this.countdownTimer != null) {
			this.countdownTimer.cancel();
		}
		// A fresh Timer is needed because a cancelled java.util.Timer rejects further schedule
		// calls with IllegalStateException.
		this.countdownTimer = new Timer();
		// Seconds are turned into milliseconds. For example, a start 600 s away gives a delay of
		// 600000 ms. A start already past is clamped to a delay of 0, so the task fires at once.
		this.countdownTimer.schedule(new RefreshTask(this, workout), Math.max(0L, (workout.startTime - (System.currentTimeMillis() / 1000)) * 1000));
	}

	@Override
	public final boolean canDismiss() {
		((AutoDimActivity) this.getActivity()).popFragment();
		return true;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.training_plan_details_view, container, false);
		this.items.clear();
		return root;
	}

	@Override
	public final void onPause() {
		T = true;
		// Both timers are cancelled and nulled, so onResume always builds new ones and no task
		// fires while paused.
		if (this.refreshTimer != null) {
			this.refreshTimer.cancel();
			this.refreshTimer = null;
		}
		if (this.countdownTimer != null) {
			this.countdownTimer.cancel();
			this.countdownTimer = null;
		}
	}

	@Override
	public final void onResume() {
		T = true;
		// Timers are started only for a workout that isScheduled.
		if (this.workout != null && this.workout.isScheduled()) {
			PermissionHelper.runOnMainThread(new WorkerTask(15, this, this.workout, false));
			PermissionHelper.runOnMainThread(new WorkerTask(15, this, this.workout, false));
			// The old refresh timer is cancelled before being replaced, so two refresh loops never
			// run at once.
			if (this.refreshTimer != null) {
				this.refreshTimer.cancel();
			}
			app.metric.DelayedTask r = new app.metric.DelayedTask(2, this);
			this.refreshTimer = new Timer();
			// DelayedTask code 2 runs at once and then every 1000 ms at a fixed rate.
			this.refreshTimer.scheduleAtFixedRate(r, 0, 1000);
			scheduleCountdown(this.workout);
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		if (this.workout != null) {
			ArrayList items = this.items;
			items.clear();
			WorkoutPlan trainingPlan = this.workout;
			items.add(trainingPlan);
			// Only a scheduled workout gets a countdown.
			if (trainingPlan.isScheduled()) {
				scheduleCountdown(trainingPlan);
			}
			int color = Utils.getCachedColor(this.getContext(), R.color.champagne_pink);
			View root = V;
			// The text labels are filled only when V is non-null.
			if (root != null) {
				TextView title = root.findViewById(R.id.text1);
				title.setText(trainingPlan.title);
				title.setTextColor(color);
				TextView description = root.findViewById(R.id.description);
				description.setText(trainingPlan.description);
				description.setTextColor(color);
				TextView duration = root.findViewById(R.id.text4);
				TextView focus = root.findViewById(R.id.text2);
				TextView subtitle = root.findViewById(R.id.text3);
				int estimatedDurationSec = trainingPlan.duration;
				String planDifficulty = WorkoutDetailLabels.getDifficultyLabel(trainingPlan.difficulty);
				double planXSS = trainingPlan.xss;
				SpannableStringBuilder builder = new SpannableStringBuilder();
				builder.append("Duration: ");
				int from = builder.length();
				// The duration field is divided by 1000 as a double before formatting, e.g.
				// 3600000 becomes 3600.0.
				builder.append(Utils.formatDuration(Double.valueOf((double) estimatedDurationSec / 1000)));
				// The span covers only the appended value, from from to the end, so the "Duration:
				// " label stays plain.
				builder.setSpan(new FontSpan(Utils.getCondensedTypeface(), Utils.getCachedColor(this.getContext(), R.color.champagne_pink)), from, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				duration.setText(builder);
				duration.setTextColor(color);
				subtitle.setTextColor(color);
				builder = new SpannableStringBuilder("Focus: ");
				from = builder.length();
				builder.append(trainingPlan.focus);
				builder.setSpan(new FontSpan(Typeface.DEFAULT_BOLD, Utils.getCachedColor(this.getContext(), R.color.champagne_pink)), from, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				focus.setText(builder);
				builder = new SpannableStringBuilder("Difficulty: ");
				from = builder.length();
				builder.append(planDifficulty);
				builder.setSpan(new ForegroundColorSpan(Utils.getCachedColor(this.getContext(), R.color.champagne_pink)), from, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(String.format("  %s: ", "XSS"));
				from = builder.length();
				// XSS is formatted with the "0" pattern, so no fractional digits are shown.
				builder.append(Utils.getDecimalFormat("0").format(planXSS));
				builder.setSpan(new ForegroundColorSpan(Utils.getCachedColor(this.getContext(), R.color.champagne_pink)), from, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				subtitle.setText(builder);
			}
			TextView startBtn = V.findViewById(R.id.start_workout);
			TextView startBtnLabel = V.findViewById(R.id.start);
			// Hiding the actions wins over every other button state.
			if (this.hideActions) {
				V.findViewById(R.id.startWorkoutContainer).setVisibility(View.GONE);
			} else if (RideHolder.getInstance().isActive(trainingPlan)) {
				startBtn.setText(R.string.ic_cancel);
				startBtnLabel.setText(2131952249);
			} else if (RideHolder.getInstance().isSelected(trainingPlan)) {
				startBtn.setText(R.string.ic_cancel);
				startBtnLabel.setText(2131952249);
			} else {
				startBtnLabel.setText(this.getString(R.string.select));
			}
		}
		// Action 0 pops this fragment.
		StringResources.setOnClick(view.findViewById(R.id.back_arrow), new ClickAction(this, 0));
		// The cover image loads only when a presenter is set and its state has a non-empty thumb.
		if (presenter != null) {
			coverImage = view.findViewById(R.id.cover_image_detail);
			WorkoutPlan presenterWorkout = presenter.state;
			String coverImageUrl = presenterWorkout != null ? presenterWorkout.thumb : null;
			if (coverImageUrl != null && !coverImageUrl.isEmpty()) {
				StringResources.loadImage(coverImage, coverImageUrl, null);
			}
		}

		// Action 1 toggles the selection, asking for confirmation first when the workout is
		// selected and a recording is running.
		StringResources.setOnClick(view.findViewById(R.id.startWorkoutContainer), new ClickAction(this, 1));
		TextView startBtnLabel = V.findViewById(R.id.start);
		// Runs last and writes to the same start view, so it replaces any label set above with
		// DESELECT or START.
		if (RideHolder.getInstance().isSelected(this.workout)) {
			startBtnLabel.setText(getString(R.string.deselect).toUpperCase());
		} else {
			startBtnLabel.setText(getString(R.string.start).toUpperCase());
		}
	}
}
