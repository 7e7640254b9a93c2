/*
 * Shows the controls and timers for the running workout and sends the user's taps to the shared
 * WorkoutController, which holds the workout state. onViewCreated takes the workout container from
 * WorkoutController, builds a WorkoutViewModel from its workout, and adds the plus/minus and skip
 * buttons to their layout containers in code. onResume subscribes to the trainer-mode and
 * intensity measurements, the workout listener and the one-second timer, and onPause drops all of
 * them. Measurement changes update the mode label, the intensity label and the visibility of the
 * intensity buttons. Timer ticks and set changes redraw the time labels and progress bar from the
 * view model.
 */
package com.velvono.xertebc.workout.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvono.common.system.OneSecondTimer;
import com.velvono.common.ui.LongPressRepeatingViewImpl;
import com.velvono.common.workout.Workout;
import com.velvono.common.workout.WorkoutMeasurement;
import com.velvono.common.workout.ui.WorkoutUI;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.UI.UINotification;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.Utils.AndroidVersion;
import com.velvono.xertebc.Utils.Features;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.session.SessionManager;
import com.velvono.xertebc.workout.WorkoutController;
import com.velvono.xertebc.workout.WorkoutListener;

public class WorkoutControllerFragment extends Fragment implements Measurement.OnChangeListener, WorkoutListener, LongPressRepeatingViewImpl.Listener, OneSecondTimer.Listener {
    public View changeModeButton;
    public TextView changeModeButtonLabel;
    public TextView workoutElapsedTimeLabel;
    public TextView workoutTimeRemainingLabel;
    public TextView intervalProgressLabel;
    public ProgressBar intervalProgressBar;
    public LinearLayout previousIntervalBtnContainer;
    public LinearLayout nextIntervalBtnContainer;
    public LinearLayout minusBtnContainer;
    public LinearLayout plusBtnContainer;
    public TextView intervalTimeRemainingLabel;
    public TextView workoutIntensityLabel;
    /**
     * Taken from the workout container when the view is created, and used only to build the view
     * model.
     */
    public Workout workout;
    /**
     * Supplies every time string, progress percentage and progress drawable shown; it is null when
     * no workout container existed at view creation.
     */
    public WorkoutViewModel model;
    public WorkoutMeasurement workoutMeasurement;
    /**
     * Both measurements are looked up by name in connectTrainerModeMeasurements and stay null when
     * MainService is unavailable, which makes listenForTrainerModeChanges do nothing.
     */
    public WorkoutMeasurement.WorkoutTrainerModeMeasurement trainerModeMeasurement;
    public WorkoutMeasurement.WorkoutIntensityMeasurement workoutIntensityMeasurement;
    /**
     * Created in addPlusMinusButton; didRepeat compares a view against these references to pick
     * the direction.
     */
    public LongPressRepeatingViewImpl intensityDownButton;
    public LongPressRepeatingViewImpl intensityUpButton;

    public TextView workoutElapsedTimeTitleLabel;
    public TextView workoutRemainingTimeTitleLabel;

    // View Lifecycle
    //

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_workout_controller, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no container the method returns before any view is looked up or wired, so the
        // inflated layout is shown as it is.
        workoutMeasurement = WorkoutController.instance().workoutContainer();
        if (workoutMeasurement == null) { return; }

        if (workoutMeasurement != null) {
            this.workout = workoutMeasurement.getWorkout();
            model = new WorkoutViewModel(workout);
        }

        changeModeButton = view.findViewById(R.id.workoutModeButton);
        changeModeButtonLabel = view.findViewById(R.id.workoutModeButtonLabel);
        previousIntervalBtnContainer = view.findViewById(R.id.previousIntervalButtonContainer);
        nextIntervalBtnContainer = view.findViewById(R.id.nextIntervalButtonContainer);
        intervalProgressBar = view.findViewById(R.id.intervalProgressBar);
        intervalProgressLabel = view.findViewById(R.id.intervalProgressLabel);
        minusBtnContainer = view.findViewById(R.id.minusBtnContainer);
        plusBtnContainer = view.findViewById(R.id.plusBtnContainer);
        workoutIntensityLabel = view.findViewById(R.id.workoutIntensityLabel);
        intervalTimeRemainingLabel = view.findViewById(R.id.intervalTimeRemainingLabel);
        workoutElapsedTimeLabel = view.findViewById(R.id.workoutElapsedTimeLabel);
        workoutTimeRemainingLabel = view.findViewById(R.id.workoutTimeRemainingLabel);

        workoutElapsedTimeTitleLabel = view.findViewById(R.id.elapsedTimeTitleLabel);
        workoutRemainingTimeTitleLabel = view.findViewById(R.id.remainingTimeTitleLabel);

        // Must follow the lookups above, because it sizes the labels that were just found.
        styleViews();

        UI.onClick(view.findViewById(R.id.intervalTimerViewButton), () -> onIntervalTimerButtonClicked());

        // Each call adds a new button inside the container found earlier and returns it, so the
        // containers must already be assigned.
        intensityDownButton = addPlusMinusButton(minusBtnContainer, R.drawable.ic_minus);
        intensityUpButton = addPlusMinusButton(plusBtnContainer, R.drawable.ic_plus);
        // A tap changes the intensity by one step. The repeat listener makes didRepeat fire while
        // the button is held, and each repeat adds another step.
        UI.onClick(intensityDownButton, () -> WorkoutController.instance().decreaseIntensity());
        UI.onClick(intensityUpButton, () -> WorkoutController.instance().increaseIntensity());
        intensityDownButton.setRepeatListener(this);
        intensityUpButton.setRepeatListener(this);

        UI.onClick(changeModeButton, new Runnable() {
            @Override
            public void run() {
                WorkoutController.instance().toggleTrainerMode();
            }
        });

        // The action is only attached when no group workout session is running; otherwise the
        // button is drawn as disabled.
        addSkipIntervalButton(previousIntervalBtnContainer, R.drawable.ic_rewind, () -> WorkoutController.instance().backToPreviousInterval());
        addSkipIntervalButton(nextIntervalBtnContainer, R.drawable.ic_fastfwd, () -> WorkoutController.instance().skipToNextInterval());

        // Also puts the current mode and intensity text into the labels, since no change event may
        // arrive until a value changes.
        connectTrainerModeMeasurements();

        // The previous-interval button is only shown when its feature flag is enabled.
        previousIntervalBtnContainer.setVisibility(Features.workoutSkipBack() ? View.VISIBLE : View.INVISIBLE);

        // Sets the progress drawable for the current interval before the first timer tick.
        updateProgressColor();
        // An empty workout has no intervals to show, so the separator, interval progress, skip
        // controls and time fields are hidden. The mode and intensity controls stay visible.
        if ((workoutMeasurement == null) || (workoutMeasurement.isEmpty()) ) {
            UI.setVisibility(view.findViewById(R.id.separator), false);
            UI.setVisibility(view.findViewById(R.id.intervalProgressContainer), false);
            UI.setVisibility(view.findViewById(R.id.nextPrevControlContainer), false);
            UI.setVisibility(view.findViewById(R.id.workoutControllerTimeFieldsView), false);
        }
    }

    // User Events
    //

    public final void onIntervalTimerButtonClicked() {
        // Pausing is refused during a group workout, and a notification shown on this fragment's
        // view explains why.
        if (SessionManager.instance().isExecutingGroupWorkoutSession()) {
            UINotification.show(getString(R.string.pauseNotAvailableInGroupWorkout), getView());
            return;
        }

        WorkoutController wc = WorkoutController.instance();
        // Resumes if the workout is paused and pauses it otherwise, so the same button toggles
        // both ways.
        if (wc.workoutContainer().isPaused())
            wc.resume();
        else
            wc.pause();
    }

    /**
     * Nothing to do here; the one-second timer already refreshes the progress.
     */
    @Override
    public void onIntervalProgress() {
    }

    @Override
    public void touchStarted(LongPressRepeatingViewImpl view) {
    }

    @Override
    public void didStopRepeating(LongPressRepeatingViewImpl view) {
    }

    /**
     * Only the two intensity buttons are registered for repeats, and any other view is ignored.
     */
    @Override
    public void didRepeat(LongPressRepeatingViewImpl view) {
        if (view == intensityUpButton) {
            WorkoutController.instance().increaseIntensity();
        }
        else if (view == intensityDownButton) {
            WorkoutController.instance().decreaseIntensity();
        }
    }

    public final void styleViews() {
        // Only used by the fixed-size branch below.
        boolean smallScreen = UI.is4InchScreenOrLess();

        WorkoutUI.sizeWorkoutTitleLabel(workoutElapsedTimeTitleLabel);
        WorkoutUI.sizeWorkoutTitleLabel(workoutRemainingTimeTitleLabel);

        if (AndroidVersion.supportsAutoSizingText()) {
            // On versions that support it, these labels scale to fit between 14 and 44 sp in 1 sp
            // steps, instead of using the fixed sizes below.
            intervalTimeRemainingLabel.setAutoSizeTextTypeUniformWithConfiguration(14, 44, 1, TypedValue.COMPLEX_UNIT_SP);
            workoutElapsedTimeLabel.setAutoSizeTextTypeUniformWithConfiguration(14, 44, 1, TypedValue.COMPLEX_UNIT_SP);
            workoutTimeRemainingLabel.setAutoSizeTextTypeUniformWithConfiguration(14, 44, 1, TypedValue.COMPLEX_UNIT_SP);
            workoutIntensityLabel.setAutoSizeTextTypeUniformWithConfiguration(14, 44, 1, TypedValue.COMPLEX_UNIT_SP);
        }
        else {
            // For example, a small screen gets 18 sp time labels and a 20 sp intensity label, and
            // a larger screen gets 36 sp and 32 sp.
            float timeFontSize = smallScreen ? 18f : 36f;
            float intensityFontSize = smallScreen ? 20f : 32f;
            intervalTimeRemainingLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, timeFontSize);
            workoutElapsedTimeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, timeFontSize);
            workoutTimeRemainingLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, timeFontSize);
            workoutIntensityLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, intensityFontSize);
        }

        // Gives the mode button an 8-unit corner radius with a black colour.
        UI.roundCorners(changeModeButton, 8f, Color.BLACK);
    }

    /**
     * Returns the inner layout, not the container passed in. Disabled buttons get no click action
     * and a plain white background in place of the selector.
     */
    public final LinearLayout addSkipIntervalButton(LinearLayout container, int drawableId, Runnable action) {
        // Disable the prev/next buttons if in group workout mode
        boolean enabled = !SessionManager.isExecutingGroupWorkoutSession();

        // The icon tint below comes from this colour, so disabled buttons look greyed rather than
        // hidden.
        int buttonColor = Util.resolveColor(getContext(), enabled ? R.color.enabledWorkoutButton : R.color.disabledWorkoutButton);

        if (enabled) {
            container.setBackground(getContext().getDrawable(R.drawable.button_selector_white_radius_8));
            UI.onClick(container, action);
        }
        else {
            container.setBackgroundColor(Util.resolveColor(getContext(), R.color.pure_white));
        }

        // The inner layout fills the container and centres the icon inside it.
        LinearLayout innerContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // The view is added first and its layout params are set afterwards; the new params replace
        // whatever defaults addView assigned.
        container.addView(innerContainer);
        innerContainer.setLayoutParams(layoutParams);


        ImageView settingsButton = new ImageView(getContext());
        settingsButton.setImageResource(drawableId);
        settingsButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        settingsButton.setColorFilter(buttonColor);
        // Large screens pad the icon by 56 and small screens by 12, which shrinks the icon inside
        // the full-size button.
        int padding = UI.is4InchScreenOrLess() ? 12 : 56;
        UI.setPadding(settingsButton, padding);

        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        buttonLayoutParams.gravity = Gravity.CENTER;

        innerContainer.addView(settingsButton);
        settingsButton.setLayoutParams(buttonLayoutParams);
        return innerContainer;
    }

    public final LongPressRepeatingViewImpl addPlusMinusButton(LinearLayout container, int drawableId) {
        // Button width and height are a fraction of the screen width.

        final float widthPct = 0.24f;
        final float scalePct = 0.60f;
        // Width is a share of the screen width. For example, 1080 px × 0.24 × 0.60 = 155.52, which
        // truncates to 155 px. Height is set to the same value, so the button is square.
        final int width = (int)(UI.screenWidthPixels() * widthPct * scalePct);
        final int padding = UI.is4InchScreenOrLess() ? 12 : 24;

        LongPressRepeatingViewImpl button = new LongPressRepeatingViewImpl(getContext());
        button.setClickable(true);
        button.setBackground(getContext().getDrawable( R.drawable.button_selector_white));

        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        buttonLayoutParams.gravity = Gravity.CENTER;
        buttonLayoutParams.width = width;
        buttonLayoutParams.height = width;
        // LayoutParams margins are in pixels, so the gap around the button is 4 px on every screen
        // density.
        buttonLayoutParams.bottomMargin = 4;
        buttonLayoutParams.topMargin = 4;
        buttonLayoutParams.rightMargin = 4;
        buttonLayoutParams.leftMargin = 4;
        container.addView(button);
        button.setLayoutParams(buttonLayoutParams);

        Context ctx = getContext();
        ImageView imgView = new ImageView(ctx);
        imgView.setImageResource(drawableId);
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgView.setColorFilter(Color.BLACK);


        // The image gets this margin inside the button plus the separate padding set below, so the
        // icon is inset twice.
        final int iPadding = UI.is4InchScreenOrLess() ? 12 : 20;
        // Adjusts the positioning of the imgView within the container
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imgLayoutParams.bottomMargin = iPadding;
        imgLayoutParams.topMargin = iPadding;
        imgLayoutParams.rightMargin = iPadding;
        imgLayoutParams.leftMargin = iPadding;
        imgLayoutParams.gravity = Gravity.CENTER;

        // As with the skip buttons, the image is added before its layout params are set.
        button.addView(imgView);
        imgView.setLayoutParams(imgLayoutParams);
        imgView.setPadding(padding, padding, padding, padding);

        // Corner radius derived from the button size
        UI.roundCorners(imgView, width - 6, Color.BLACK);

        return button;
    }

    // Event Loop
    //

    public final void connectTrainerModeMeasurements() {
        // Without the service neither measurement can be looked up, so the trainer-mode listening
        // set up below is skipped.
        MainService mainService = WorkoutController.instance().mainService();
        if (mainService == null) { return; }

        // The measurements are found by string key and cast, so each key must map to a measurement
        // of the cast type, or a ClassCastException is thrown.
        trainerModeMeasurement = (WorkoutMeasurement.WorkoutTrainerModeMeasurement)mainService.getMeasurement("WorkoutTargetMode");
        workoutIntensityMeasurement = (WorkoutMeasurement.WorkoutIntensityMeasurement)mainService.getMeasurement("WorkoutIntensity");
        listenForTrainerModeChanges(true);
    }

    public final void listenForTrainerModeChanges(boolean doListen) {
        if (   trainerModeMeasurement == null
            || workoutIntensityMeasurement == null) { return; }

        // Both listeners are removed before any registration, so each call starts with neither one
        // registered. onViewCreated and onResume both call this with true.
        trainerModeMeasurement.unregister(this);
        workoutIntensityMeasurement.unregister(this);
        if (doListen) {
            trainerModeMeasurement.register(this);
            workoutIntensityMeasurement.register(this);
            // Fills both labels with the current values at once, rather than waiting for the next
            // change event.
            changeModeButtonLabel.setText(trainerModeMeasurement.getDisplayData());
            workoutIntensityLabel.setText(workoutIntensityMeasurement.getDisplayData());
        }
    }

    public final void listenForWorkoutUpdates(boolean doListen) {
        // Fetched again from the controller instead of using the field, so it reflects the
        // container that is current when the fragment pauses or resumes.
        WorkoutMeasurement workoutMeasurement = WorkoutController.instance().workoutContainer();
        if (workoutMeasurement == null) { return; }

        if (doListen) {
            workoutMeasurement.addWorkoutListener(this);
            // Registration here drives onOneSecondTimer, which keeps the time labels counting.
            OneSecondTimer.listen(this, true);
        }
        else {
            workoutMeasurement.removeWorkoutListener(this);
            OneSecondTimer.listen(this, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops measurement updates, workout callbacks and timer ticks while the fragment is not
        // in the foreground.
        listenForTrainerModeChanges(false);
        listenForWorkoutUpdates(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        listenForTrainerModeChanges(true);
        listenForWorkoutUpdates(true);
    }

    @Override
    public void onChange(Measurement measurement) {
        // The label and visibility changes are posted with MainThread.run, so they happen on the
        // main thread whichever thread reports the change.
        MainThread.run(() -> {
            if (measurement instanceof WorkoutMeasurement.WorkoutTrainerModeMeasurement) {
                String mode = measurement.getDisplayData();
                changeModeButtonLabel.setText(mode);
            }
            else if (measurement instanceof WorkoutMeasurement.WorkoutIntensityMeasurement) {
                String intensity = measurement.getDisplayData();
                workoutIntensityLabel.setText(intensity);
                // The off state is read from the stored intensity measurement, not from the
                // argument. INVISIBLE hides the plus/minus buttons but keeps their space, so the
                // layout does not shift.
                boolean isOff = workoutIntensityMeasurement.isOffMode();
                intensityDownButton.setVisibility(isOff ? View.INVISIBLE : View.VISIBLE);
                intensityUpButton.setVisibility(isOff ? View.INVISIBLE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onOneSecondTimer() {
        // Each tick refreshes the times and the progress. The progress colour is left alone,
        // because it only changes when the set changes.
        updateLabels();
        updateProgressBar();
    }

    @Override
    public void onSetChanged(int currentSetIndex, int totalSetCount) {
        // A new set can need a different progress drawable, so the colour is updated before the
        // bar is redrawn.
        updateLabels();
        updateProgressColor();
        updateProgressBar();
    }

    @Override
    public void didStartLastSet() {
    }

    public final void updateLabels() {
        intervalTimeRemainingLabel.setText(model.intervalTimeRemainingString());
        workoutElapsedTimeLabel.setText(model.workoutElapsedTimeString());
        workoutTimeRemainingLabel.setText(model.workoutTimeRemainingString());
        intervalProgressLabel.setText(model.intervalProgressString());
    }

    public final void updateProgressBar() {
        int progress = model.intervalProgressPercent();
        // The bar animates to the new value where the platform supports it, and otherwise jumps to
        // it.
        if (AndroidVersion.supportsSetProgressAnimation()) {
            intervalProgressBar.setProgress(progress, true);
        } else {
            intervalProgressBar.setProgress(progress);
        }
    }

    public final void updateProgressColor() {
        // The model is null when the view was created without a workout container.
        if (model == null) { return; }

        // The view model chooses the drawable resource for the current interval, and a fresh
        // drawable is loaded on each call.
        int resId = model.intervalProgressBackgroundResource();
        Drawable backgroundDrawable = getContext().getDrawable(resId);
        intervalProgressBar.setProgressDrawable(backgroundDrawable);
    }
}
