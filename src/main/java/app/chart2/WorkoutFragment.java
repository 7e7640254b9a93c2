/*
 * Shows the running workout session: interval ring and progress, time left, elapsed and remaining
 * time, lap count, step buttons, and mode and intensity rows. onViewCreated finds the session
 * through SessionHelper, builds the views and creates stepTracker, which the label and progress
 * methods read. While resumed, the fragment sits in the workout's laps list, listens to the
 * target-mode and intensity items and keeps at most one RepeatingTimer; onPause undoes all three.
 * refresh stops that timer once the workout is inactive or finishing.
 */
package app.chart2;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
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

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.R;

import io.realm.mongodb.sync.j_2;

import actions.ClickAction;
import ui.datafield.DataField;
import ui.datafield.DataFieldListener;
import app.events.ChangeListener;
import app.home.ui.ActionTask;
import app.ride.SessionHelper;
import app.ride.TaskListener;
import app.session.SessionManager;
import singleton.StringResources;
import task.TextSizing;
import app.tasks3.TaskDispatcher;
import app.trainer.IntensityDisplayItem;
import app.trainer.ModelLabels;
import app.trainer.TargetModeDisplayItem;
import app.trainer.WorkoutController;
import app.ui.RepeatLayout;
import ui.RepeatListener;
import app.ui2.Utils;
import app.util.AppUtils;
import app.util2.PermissionHelper;
import app.util2.RepeatingTimer;
import app.util2.ScheduledTimer;

/**
 * Workout fragment showing interval progress, timers, lap count and the
 * workout mode and intensity controls.
 */
public class WorkoutFragment extends Fragment implements DataFieldListener, TaskListener, RepeatListener, ChangeListener {
    /**
     * Set in onViewCreated. When no session exists, it stays null and the rest of view setup is
     * skipped.
     */
    public WorkoutController workout;

    public TextView timerText;
    public TextView elapsedText;
    public TextView remainingText;
    public TextView lapCountView;
    public TextView modeText;
    public TextView intensityValueText;

    public RepeatLayout decreaseButton;
    public RepeatLayout increaseButton;

    public LinearLayout decreaseButtonHolder;
    public LinearLayout increaseButtonHolder;
    public LinearLayout intensityLayout;
    public LinearLayout modeLayout;

    public TextView titleText;
    public TextView subtitleText;
    public ProgressBar progressBar;
    public View ringView;

    /**
     * Wraps workout.workout. Its state supplies the index, interval count, times and current
     * interval read by the label and progress methods. Null when onViewCreated returned early.
     */
    public SessionHelper stepTracker;
    /**
     * At most one timer exists. Every start is guarded by a null check and every cancel resets the
     * field to null, so refresh, onPause and onResume can run in any order without stacking
     * timers.
     */
    public RepeatingTimer repeatTask;

    /**
     * Both come from MainService and stay null when it is unavailable; bindSelections then does
     * nothing.
     */
    public TargetModeDisplayItem targetMode;
    public IntensityDisplayItem intensity;

    public WorkoutFragment() {}

    /**
     * The argument is not used, so this builds the same fragment as the no-argument constructor.
     */
    public WorkoutFragment(int ignored) {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        return inflater.inflate(2131558507, container, false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Without a session, no views are looked up or configured, and the inflated layout is left
        // as it is.
        workout = SessionHelper.getInstance().findSession();
        if (workout == null) return;

        stepTracker = new SessionHelper(workout.workout);

        ringView = v.findViewById(R.id.workoutIntervalBlock);
        modeText = v.findViewById(R.id.workoutModeText);
        modeLayout = v.findViewById(R.id.workoutModeLayout);
        intensityLayout = v.findViewById(R.id.workoutPowerLayout);
        progressBar = v.findViewById(R.id.workoutIntervalRing);

        lapCountView = v.findViewById(R.id.workoutLapCountText);
        decreaseButtonHolder = v.findViewById(R.id.workoutButtonLayout);
        increaseButtonHolder = v.findViewById(R.id.workoutButtonLayout3);
        intensityValueText = v.findViewById(R.id.workoutPowerText);

        timerText = v.findViewById(R.id.workoutTimerText);
        elapsedText = v.findViewById(R.id.workoutElapsedText);
        remainingText = v.findViewById(R.id.workoutRemainingText);

        titleText = v.findViewById(R.id.lblWorkoutTitle);
        subtitleText = v.findViewById(R.id.workoutSubTitle);

        boolean isXsmall = StringResources.isCompact();

        AppUtils.applyAutoSizeText(titleText);
        AppUtils.applyAutoSizeText(subtitleText);

        // When isOreoOrLater is true, auto-sizing is applied. Otherwise fixed sp sizes are set: 18
        // or 36 for the three timers and 20 or 32 for the intensity value, the smaller size when
        // compact.
        if (PermissionHelper.isOreoOrLater()) {
            TextSizing.applyAutoSize(timerText);
            TextSizing.applyAutoSize(elapsedText);
            TextSizing.applyAutoSize(remainingText);
            TextSizing.applyAutoSize(intensityValueText);
        }
        else {
            timerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, isXsmall ? 18 : 36);
            elapsedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, isXsmall ? 18 : 36);
            remainingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, isXsmall ? 18 : 36);
            intensityValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, isXsmall ? 20 : 32);
        }

        // Outline the interval block with a rounded stroke
        int outlineColor = Utils.getCachedColor(getContext(), 2131099685);
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(8f);
        outline.setStroke(2, outlineColor);
        ringView.setBackground(outline);

        StringResources.setTapAction(v.findViewById(R.id.workoutTimerBlock), new FragmentTask(this, 1));

        // Setup the decrease and increase step buttons
        decreaseButton = createStepButton(decreaseButtonHolder, 2131231048);
        increaseButton = createStepButton(increaseButtonHolder, 2131231057);
        StringResources.setTapAction(decreaseButton, new ActionTask(7));
        StringResources.setTapAction(increaseButton, new ActionTask(8));
        decreaseButton.setRepeatListener(this);
        increaseButton.setRepeatListener(this);

        // Setup ride mode and power blocks
        StringResources.setTapAction(ringView, new ClickAction(3));
        addSelectorRow(modeLayout, 2131231061, new ActionTask(9));
        addSelectorRow(intensityLayout, 2131231034, new ActionTask(10));

        // Bind the workout mode and intensity selections
        MainService service = MainService.g();
        if (service != null) {
            targetMode = (TargetModeDisplayItem) service.c("WorkoutTargetMode");
            intensity = (IntensityDisplayItem) service.c("WorkoutIntensity");
            bindSelections(true);
        }

        modeLayout.setVisibility(View.VISIBLE);
        updateProgressStyle();

        // Hide widgets
        if (workout == null || workout.isWorkoutEmpty()) {
            StringResources.hideView(v.findViewById(R.id.workoutModeBotRadio), null, false);
            StringResources.hideView(v.findViewById(R.id.workoutDescriptionText), null, false);
            StringResources.hideView(v.findViewById(R.id.workoutPowerBotRadio), null, false);
            StringResources.hideView(v.findViewById(R.id.demoRecordedLabel), null, false);
        }
    }


    /**
     * Builds a square RepeatLayout inside container and puts a centered, tinted icon with a round
     * stroked background in it. The side is 14.4% of the screen width; for example, 1080 px gives
     * (int)(1080 * 0.24 * 0.6) = 155 px.
     */
    public RepeatLayout createStepButton(LinearLayout container, int drawableRes) {
        int buttonSize = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * .24f * .6f);
        Integer buttonOffset = 4;
        Integer iconPadding = (StringResources.isCompact() ? 12 : 24);

        // Container for button
        RepeatLayout btn = new RepeatLayout(getContext());
        btn.setTag("longPress");
        btn.setClickable(true);
        btn.setBackground(getContext().getDrawable(2131230934));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        buttonParams.gravity = Gravity.CENTER;
        buttonParams.width = buttonSize;
        buttonParams.height = buttonSize;
        buttonParams.bottomMargin = buttonParams.topMargin = buttonParams.rightMargin = buttonParams.leftMargin = buttonOffset;
        // The button is added first, then setLayoutParams replaces the default params that addView
        // gave it.
        container.addView(btn);
        btn.setLayoutParams(buttonParams);

        // Icon for button
        ImageView buttonImage = new ImageView(getContext());
        int color = Utils.getCachedColor(getContext(), 2131099685);
        buttonImage.setImageResource(drawableRes);
        buttonImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        buttonImage.setColorFilter(color);
        LinearLayout.LayoutParams buttonImageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The icon's margin is 12 px when compact and 20 px otherwise. iconPadding adds 12 or 24
        // px inside the icon.
        int padding = (StringResources.isCompact() ? 12 : 20);
        buttonImageParams.bottomMargin = buttonImageParams.topMargin = buttonImageParams.rightMargin = buttonImageParams.leftMargin = padding;
        buttonImageParams.gravity = Gravity.CENTER;
        btn.addView(buttonImage);
        buttonImage.setLayoutParams(buttonImageParams);
        buttonImage.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);

        GradientDrawable shape = new GradientDrawable();
        // For a 155 px button, the radius is 149 px.
        shape.setCornerRadius(buttonSize - 6);
        shape.setStroke(2, color);
        buttonImage.setBackground(shape);

        return btn;
    }


    /**
     * Fills a mode or intensity row with a tinted icon. While a session is active, the row gets a
     * plain background color and the alternate icon color, and no tap action is set on it.
     */
    public void addSelectorRow(LinearLayout container, int drawableRes, Runnable action) {
        Boolean disabled = SessionManager.isSessionActive();
        int textColor = Utils.getCachedColor(getContext(), (disabled ? 2131099782 : 2131099784));
        if (!disabled) {
            container.setBackground(getContext().getDrawable(2131230935));
            StringResources.setTapAction(container, action);
        }
        else {
            container.setBackgroundColor(Utils.getCachedColor(getContext(), 2131100500));
        }

        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        container.addView(layout);
        layout.setLayoutParams(layoutParams);

        ImageView rowImage = new ImageView(getContext());
        rowImage.setImageResource(drawableRes);
        rowImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rowImage.setColorFilter(textColor);
        int padding1 = (StringResources.isCompact() ? 12 : 56);
        rowImage.setPadding(padding1, padding1, padding1, padding1);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;
        layout.addView(rowImage);
        rowImage.setLayoutParams(imageParams);
    }

    /**
     * bind true attaches this fragment to both items and shows their current display text; false
     * only detaches it. Listeners are removed first in both cases, so bind(true) replaces any
     * earlier registration rather than adding a second one, provided removeListener drops it.
     */
    public void bindSelections(boolean bind) {
        if (targetMode == null || intensity == null) return;

        targetMode.removeListener(this);
        intensity.removeListener(this);

        if (bind) {
            targetMode.addListener(this);
            intensity.addListener(this);

            modeText.setText(targetMode.getDisplay());
            intensityValueText.setText(intensity.getDisplay());
        }
    }


    @Override
    public void onDataChanged(DataField dataField) {
        // Only posts a j_2 task carrying this fragment, 2 and the field to the main thread; the
        // remaining work happens in that task.
        PermissionHelper.runOnMainThread(new j_2(this, 2, dataField));
    }


    public void updateLabels() {
        WorkoutController workout = SessionHelper.getInstance().findSession();
        if (workout != null && workout.isActive() && !stepTracker.isFinishing()) {
            // Shows the pause glyph code while the workout runs and is not finishing; otherwise it
            // shows the step's time left.
            timerText.setText("{fa-pause}");
        }
        else {
            timerText.setText(stepTracker.getTimeLeftText());
        }

        // Both times are divided by 1000 before formatting. currentTime 150000 with duration
        // 600000 gives 150 elapsed and 450 remaining. Without state, both are blank.
        elapsedText.setText((stepTracker.state == null) ? "" : Utils.formatDuration(stepTracker.state.currentTime() / 1000));
        remainingText.setText((stepTracker.state == null) ? "" : Utils.formatDuration((stepTracker.state.duration - stepTracker.state.currentTime()) / 1000));
        boolean finishing = stepTracker.isFinishing();
        // While running, the lap is shown as index + 1, so index 2 of 5 intervals reads "3 of 5".
        // When finishing, the index is shown as it is.
        lapCountView.setText(String.format("%d of %d", (((stepTracker.state == null) ? 0 : stepTracker.state.index) + (finishing ? 0 : 1)), (stepTracker.state == null ? 0 : stepTracker.state.intervalCount)));
    }


    public void updateProgress() {
        int progression = 1;
        if (stepTracker.state != null) {
            // The interval's sample count is divided by 1000, and the model duration is truncated
            // to whole units. A count of 90000 with duration 300.0 gives 90 / 300 * 100 = 30.
            int numPoints = (int) ((stepTracker.state.currentInterval == null) ? 0 : stepTracker.state.currentInterval.fastStats.getCount(System.currentTimeMillis()) / 1000L);
            int totalTime = (int) ((stepTracker.state.currentInterval == null) ? 0 : stepTracker.state.currentInterval.model.duration * 1000.0) / 1000;

            progression = (int) ((numPoints / (float) totalTime) * 100);
        }
        // From Android N on, progress goes through ApiCompat.setProgressSmooth; older versions set
        // the value directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ApiCompat.setProgressSmooth(progressBar, progression);
        }
        else {
            progressBar.setProgress(progression);
        }
    }


    /**
     * Picks one of two progress drawables, depending on ModelLabels.hasModel for the current
     * interval. It returns early when onViewCreated never created stepTracker.
     */
    public void updateProgressStyle() {
        if (stepTracker == null) return;
        progressBar.setProgressDrawable(getContext().getDrawable((stepTracker.state != null && ModelLabels.hasModel(stepTracker.state.currentInterval)) ? 2131231229 : 2131231094));
    }


    /**
     * These timer callbacks do no work here; the display changes through refresh and onStep.
     */
    @Override
    public void onFinish() {

    }


    @Override
    public void onTick() {

    }


    /**
     * Redraws the labels and progress, then decides whether the repeat timer should run. With no
     * session, an inactive workout or a finishing tracker, the timer is cancelled and FragmentTask
     * kind 3 is posted to the main thread. Otherwise a timer repeating FragmentTask kind 2 with
     * period 500 is started if none exists.
     */
    @Override
    public void refresh() {
        updateLabels();
        updateProgress();

        WorkoutController workout = SessionHelper.getInstance().findSession();
        if (workout == null || !workout.isActive() || stepTracker.isFinishing()) {
            if (repeatTask != null) {
                repeatTask.cancel();
                repeatTask = null;
            }
            PermissionHelper.runOnMainThread(new FragmentTask(this, 3));
            return;
        }

        if (repeatTask == null) {
            repeatTask = ScheduledTimer.startRepeating(new FragmentTask(this, 2), 500);
        }
    }


    /**
     * A new step can change the current interval, so the progress drawable is chosen again along
     * with the labels and progress.
     */
    @Override
    public void onStep(int index) {
        updateLabels();
        updateProgressStyle();
        updateProgress();
    }


    /**
     * Undoes onResume: detaches from the mode and intensity items, stops the timer, leaves the
     * workout's laps list and calls TaskDispatcher.runLater with false.
     */
    @Override
    public void onPause() {
        super.onPause();
        bindSelections(false);
        if (repeatTask != null) {
            repeatTask.cancel();
            repeatTask = null;
        }

        WorkoutController workout = SessionHelper.getInstance().findSession();
        if (workout != null) {
            workout.laps.remove(this);
            TaskDispatcher.runLater(this, false);
        }
    }


    /**
     * Mirrors onPause. The contains check keeps this fragment in laps only once across repeated
     * resumes. The timer starts only when none is running, stepTracker exists, and the workout is
     * active and not finishing, the same condition that refresh uses to keep it.
     */
    @Override
    public void onResume() {
        super.onResume();
        bindSelections(true);

        WorkoutController workout = SessionHelper.getInstance().findSession();
        if (workout != null) {
            if (!workout.laps.contains(this)) workout.laps.add(this);
            TaskDispatcher.runLater(this, true);
            if (repeatTask == null && stepTracker != null && workout.isActive() && !stepTracker.isFinishing()) {
                repeatTask = ScheduledTimer.startRepeating(new FragmentTask(this, 2), 500);
            }
        }
    }
}
