/*
 * Shows one workout's details and lets the user select or unselect it. For a workout scheduled
 * ahead of now, it runs a one-second countdown and a one-shot timer that starts the workout. The
 * host calls setWorkout, and optionally setListener and setReadOnly, before the view is created.
 * onViewCreated fetches the full details through WorkoutManager, loads a preview image, and wires
 * up the back arrow and the select button. onResume starts the timers and onPause cancels them.
 * Selection changes go to the listener, with a confirmation prompt when a different workout is
 * already in progress.
 */
package com.velvono.xertebc.web_api_interface;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvono.common.workout.Workout;
import com.velvono.xertebc.UI.HandlesBackPressFragment;
import com.velvono.xertebc.UI.UI;
import app.ui3.AutoDimActivity;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.workout.WorkoutController;
import com.velvono.xertebc.workout.WorkoutManager;
import com.velvono.xertebc.workout.ui.LegacyWorkoutListAdapter;
import com.velvono.xertebc.workout.ui.WorkoutViewModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WorkoutDetailsFragment extends Fragment implements HandlesBackPressFragment {
    public SelectWorkoutListener listener;
    /**
     * The listener receives the newly chosen workout, or null when the current selection is being
     * removed.
     */
    public interface SelectWorkoutListener {
        void didChangeWorkoutSelection(Workout workout);
    }

    public LegacyWorkoutListAdapter mAdapter;
    public ImageView workoutPreviewImageView;
    public WorkoutViewModel workoutViewModel;

    /**
     * Two separate timers: this one repeats every second to refresh the countdown label. The
     * workout timer below fires once, at the scheduled start.
     */
    public Timer autoStartCountdownTimer = null;
    public Timer autoStartWorkoutTimer = null;

    public Workout workout;

    /**
     * When true, configureWithWorkout hides the select button.
     */
    public boolean isReadOnly = false;

    /**
     * Holds the single workout row shown by the list adapter; it is cleared and refilled rather
     * than replaced, because the adapter keeps this same list.
     */
    public final ArrayList<Workout> workout_list = new ArrayList<>();

    public static WorkoutDetailsFragment newInstance() {
        return new WorkoutDetailsFragment();
    }

    /**
     * Must be called before the view is created, because onViewCreated reads both workout and
     * workoutViewModel.
     */
    public void setWorkout(Workout workout) {
        this.workout = workout;
        workoutViewModel = new WorkoutViewModel(workout);
    }

    public void setListener(SelectWorkoutListener listener) {
        this.listener = listener;
    }

    public void setReadOnly(boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the label at once, starts the repeating countdown and schedules the automatic
        // start. This happens only while the start time is still ahead.
        if (workout != null) {
            if (workout.hasStartTimeInTheFuture()) {
                updateAutostartCountdownTimer(workout);
                startWorkoutCountdownTimer(workout);
                setWorkoutAutostartTimer(workout);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both timers are stopped while the fragment is not in front, so no countdown tick or
        // automatic start fires then.
        cancelAutostartCountdownTimer();
        cancelAutostartWorkoutTimer();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_workout_details, container, false);

        // Cleared so that a recreated view does not show rows left from the previous one.
        workout_list.clear();

        mAdapter = new LegacyWorkoutListAdapter(getActivity(), R.layout.view_workout_item_selected, R.id.title, workout_list, workout_list);
        ListView listView = (ListView) root.findViewById(R.id.listView);
        listView.setAdapter(mAdapter);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Load the full workout details
        if (workout != null) {
            // The lambda parameter shadows the field. The list row shows this.workout, the one
            // passed to setWorkout, and a null result leaves the view unchanged.
            WorkoutManager.instance().getWorkoutDetails(workout, workout -> {
                if (workout == null) {
                    return;
                }
                configureWithWorkout(this.workout, workout);
            });
        }

        UI.onClick(view.findViewById(R.id.workoutDetailBackArrow), () -> {
            this.dismiss();
        });

        if (workoutViewModel != null) {
            workoutPreviewImageView = (ImageView) view.findViewById(R.id.workoutPreviewImageView);
            String imageUrl = workoutViewModel.workoutPreviewImageUrl();
            // Picasso loads the image only when there is a non-empty URL; noFade shows it without
            // the fade-in.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                RequestCreator creator = Picasso.get().load(imageUrl);
                creator.noFade();
                creator.into(workoutPreviewImageView);
            }
        }

        UI.onClick(view.findViewById(R.id.selectWorkoutButton), () -> {
            // Tapping the workout that is already selected passes null to the listener, which
            // removes the selection; otherwise the listener gets this workout.
            boolean isSelected = WorkoutManager.instance().isSelectedWorkout(workout);
            Workout workout = isSelected ? null : this.workout;

            Runnable runnable = () -> {
                if (listener != null) {
                    listener.didChangeWorkoutSelection(workout);
                }
            };

            boolean isAlreadySelectedWorkout = WorkoutManager.instance().isSelectedWorkout(this.workout);
            boolean isInProgressWorkout = WorkoutController.instance().isWorkoutInProgress();
            // For example, if workout A is in progress and the user taps B, which is not selected,
            // the runnable runs only after they confirm. Unselecting the current workout skips the
            // prompt.
            if (!isAlreadySelectedWorkout && isInProgressWorkout) {
                String title = getString(R.string.changeWorkoutPromptTitle);
                String message = String.format(getString(R.string.changeWorkoutPromptText), this.workout.name);
                UI.showConfirmationDialog(getActivity(), title, message, () -> { runnable.run(); });
            }
            else {
                runnable.run();
            }
        });

        // Sets the label from the current selection straight away; configureWithWorkout may
        // overwrite it once the details arrive.
        updateSelectWorkoutButtonText();
    }

    /**
     * Assumes the host activity is an AutoDimActivity; the cast fails otherwise.
     */
    public final void dismiss() {
        ((AutoDimActivity)this.getActivity()).popFragment();
    }

    /**
     * Relies on getView() being non-null, so it can only be called after onCreateView.
     */
    public final void updateSelectWorkoutButtonText() {
        TextView btnLabel = (TextView) getView().findViewById(R.id.selectWorkoutButtonLabel);
        if (WorkoutManager.instance().isSelectedWorkout(this.workout)) {
            btnLabel.setText(getString(R.string.unselect).toUpperCase());
        }
        else {
            btnLabel.setText(getString(R.string.select).toUpperCase());
        }
    }

    public final void configureWithWorkout(Workout listWorkout, Workout workout) {
        workout_list.clear();
        workout_list.add(listWorkout);

        // Configure the Workout Autostart Banner
        if (listWorkout.hasStartTimeInTheFuture()) {
            setWorkoutAutostartTimer(listWorkout);
        }
        mAdapter.notifyDataSetChanged();

        // Configure the Workout Title
        TextView workoutTitle = (TextView)getView().findViewById(R.id.workoutDetailTitleView);
        TextView btnLabel = (TextView) getView().findViewById(R.id.selectWorkoutButtonLabel);
        // Read-only hides the button entirely. A suggested or selected workout shows the
        // "selectedWorkout" label; any other workout shows the uppercase select text.
        if (isReadOnly) {
            View selectBtn = getView().findViewById(R.id.selectWorkoutButton);
            selectBtn.setVisibility(View.GONE);
        }
        else if (WorkoutManager.instance().isSuggestedWorkout(listWorkout)) {
            workoutTitle.setText(R.string.workout);
            btnLabel.setText(R.string.selectedWorkout);
        }
        else if (WorkoutManager.instance().isSelectedWorkout(listWorkout)) {
            workoutTitle.setText(R.string.workout);
            btnLabel.setText(R.string.selectedWorkout);
        }
        else {
            btnLabel.setText(getString(R.string.selectUppercase));
        }
    }

    public final void setWorkoutAutostartTimer(Workout workout) {
        // Cancelling the previous timer keeps a second scheduling from starting the workout twice.
        if (autoStartWorkoutTimer != null) {
            autoStartWorkoutTimer.cancel();
        }

        // Start the autostart timer on a thread
        autoStartWorkoutTimer = new Timer();

        // Start the autostart timer
        TimerTask startWorkoutTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own background thread, so the start is handed
                // to MainThread.run.
                MainThread.run(() -> {
                    WorkoutDetailsFragment.this.startWorkout(workout);
                });
            }
        };

        // For example, 90 seconds until start gives a 90000 ms delay. Both callers check
        // hasStartTimeInTheFuture() first, and Timer.schedule rejects a negative delay.
        long scheduledSecondsUntilStart = workout.scheduledSecondsUntilStart();
        long startDeltaMilliseconds = scheduledSecondsUntilStart * 1000;
        autoStartWorkoutTimer.schedule(startWorkoutTask, startDeltaMilliseconds);
    }

    public final void startWorkout(Workout workout) {

        // A null workout does nothing. The workout is loaded into the controller before start() is
        // called.
        if (workout != null) {
            WorkoutController controller = WorkoutController.instance();
            controller.loadWorkout(workout);
            controller.start();
        }
    }

    public final void startWorkoutCountdownTimer(Workout workout) {
        updateAutostartCountdownTimer(workout);

        if (autoStartCountdownTimer != null) {
            autoStartCountdownTimer.cancel();
        }

        // Start the autostart timer on a thread
        autoStartCountdownTimer = new Timer();

        // Start the autostart timer to trigger every second
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Reads the field on every tick, not the method parameter, so the countdown
                // follows whatever workout the fragment currently holds.
                updateAutostartCountdownTimer(WorkoutDetailsFragment.this.workout);
            }
        };

        // The first tick runs at once, then one runs every 1000 ms at a fixed rate.
        autoStartCountdownTimer.scheduleAtFixedRate(timerTask, 0, 1000);
    }

    public final void updateAutostartCountdownTimer(Workout workout) {
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                // A queued tick can run after the view has been destroyed; it returns early
                // instead of touching views.
                if (getView() == null) {
                    return;
                }

                TextView timerText = (TextView) getView().findViewById(R.id.workoutAutostartTimeValue);
                // Update the contents of the countdown in the View
                if (workout.hasStartTimeInTheFuture()) {
                    long scheduledSecondsUntilStart = workout.scheduledSecondsUntilStart();
                    timerText.setText(Util.formatTime(new Long(scheduledSecondsUntilStart)));
                }
                else if (workout.isScheduledWorkoutInProgress()) {
                    long scheduledSecondsRemaining = workout.scheduledSecondsRemaining();
                    timerText.setText(Util.formatTime(new Long(scheduledSecondsRemaining)));
                }
                else if (workout.hasEnded()) {
                    UI.setVisibility(getView().findViewById(R.id.workoutAutostartingBanner), false);
                }
            }
        });
    }

    public final void cancelAutostartCountdownTimer() {
        if (autoStartCountdownTimer != null) {
            autoStartCountdownTimer.cancel();
            // Set to null so that later cancel calls and checks skip a timer that is already
            // stopped.
            autoStartCountdownTimer = null;
        }
    }

    public final void cancelAutostartWorkoutTimer() {
        if (autoStartWorkoutTimer != null) {
            autoStartWorkoutTimer.cancel();
            autoStartWorkoutTimer = null;
        }
    }

    @Override
    public boolean handleBackPress() {
        dismiss();
        return true;
    }
}
