/*
 * Shows the live "Buckets" data field as a bucket panel with a power gauge. setPowerListening
 * switches refresh dispatch on or off and holds a weak reference to the field taken from the
 * running MainService. refresh reads that field's phase name and values, fills the panel's six
 * text views and colours the gauge. The panel and gauge are bound in onViewCreated, so refresh
 * must not reach a live field before the view exists. Tapping the panel goes through ClickHandler
 * kind 0.
 */
package app.fitness.ui;

import android.animation.ArgbEvaluator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.power.WorkoutMetrics;
import app.tasks3.TaskDispatcher;
import app.ui2.Utils;
import app.util2.GaugeColors;
import app.workout.ActiveWorkout;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.PowerGaugeCell;
import com.velvono.xertebc.XertApp;
import com.velvono.xertebc.workout.ui.MagicIntervalsView;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

public final class BucketsFragment extends SensorWorkoutFragment {
    public PowerGaugeCell powerGauge;
    /**
     * Set only when power listening is turned on. refresh() does nothing while it is null.
     */
    public WeakReference sessionRef;
    public MagicIntervalsView intervalsView;

    /**
     * Interval warnings and heart-rate listening have no effect here; both overrides are empty.
     */
    @Override
    public final void setIntervalWarningEnabled(final boolean b) {
    }

    @Override
    public final void setHeartRateListening(final boolean b) {
    }

    @Override
    public final void setPowerListening(final boolean b) {
        // Without an app instance or a service, only the dispatcher is toggled: the field is
        // neither referenced nor unregistered.
        final XertApp xertApp = XertApp.appRef(this.getContext()).get();
        MainService service;
        if (xertApp != null) {
            service = xertApp.getServiceRef();
        } else {
            service = null;
        }
        if (b) {
            TaskDispatcher.runLater(this, true);
            if (service != null) {
                // A field that does not exist yet gives a reference to null, so refresh stays idle
                // until this method runs again.
                final WorkoutMetrics controller = (WorkoutMetrics) service.getDataField("Buckets");
                this.sessionRef = new WeakReference(controller);
            }
        } else {
            TaskDispatcher.runLater(this, false);
            if (service != null) {
                // Locking the service keeps the field check and the removal, from the field or
                // from the pending map, from interleaving with other blocks synchronized on the
                // same service.
                synchronized (service) {
                    if (service.getDataField("Buckets") != null) {
                        service.getDataField("Buckets").removeListener(this);
                    } else {
                        // No field yet: drop this listener from the pending registrations
                        final HashMap listeners = MainService.pendingListeners.a;
                        final Set set = (Set) listeners.get("Buckets");
                        if (set != null) {
                            set.remove(this);
                            // An emptied set is dropped, so the pending map keeps no key without
                            // listeners.
                            if (set.isEmpty()) {
                                listeners.remove("Buckets");
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void bindSensorViews() {
    }

    @Override
    public final void refreshIntervalTargets() {
        // New interval targets are shown by redrawing the whole panel.
        this.refresh();
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(2131558544, viewGroup, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        this.intervalsView = (MagicIntervalsView) view.findViewById(2131362348);
        this.powerGauge = (PowerGaugeCell) view.findViewById(2131362587);
        // ClickHandler kind 0 opens the bucket details on a RecordingActivity, passing this
        // fragment's tag.
        this.intervalsView.setOnClickListener(new ClickHandler(0, this));
        super.onViewCreated(view, bundle);
    }

    @Override
    public final void refresh() {
        // A null or cleared weak reference leaves every view untouched.
        final WorkoutMetrics magicPhaseController = this.sessionRef != null ? (WorkoutMetrics) this.sessionRef.get() : null;
        if (magicPhaseController != null) {
            final MagicIntervalsView intervalsView = this.intervalsView;
            // The three phase groups do not overlap, so exactly one branch of each chain below
            // runs; a null phaseName throws NullPointerException from the string switch.
            final boolean easyPhase = switch (magicPhaseController.phaseName) {
                case "EASY", "FINISHED", "COOLDOWN", "ENDURANCE" -> true;
                default -> false;
            };
            final boolean activePhase = switch (magicPhaseController.phaseName) {
                case "WARMUP", "RECOVERY", "START" -> true;
                default -> false;
            };
            final boolean readyPhase = magicPhaseController.phaseName.equals("READY1") || magicPhaseController.phaseName.equals("READY2");
            final NumberFormat wholeFormat = intervalsView.wholeFormat;
            String value;
            String title;
            String unit;
            // Top row: the value is cadence in every branch except an active phase that is neither
            // WARMUP nor START (RECOVERY), which shows speed and work instead.
            if (readyPhase) {
                value = wholeFormat.format(magicPhaseController.cadence);
                title = intervalsView.getContext().getString(2131952196).toUpperCase();
                unit = Utils.formatDuration(magicPhaseController.distance);
            } else if (easyPhase) {
                value = wholeFormat.format(magicPhaseController.cadence);
                // An easy phase with elapsed interval time shows its own name and the total time
                // left; before that it shows a fixed label with the distance duration.
                if (magicPhaseController.intervalElapsed > 0.0) {
                    title = magicPhaseController.phaseName;
                    unit = Utils.formatTime(magicPhaseController.timeLeftTotal);
                } else {
                    title = intervalsView.getContext().getString(2131952204).toUpperCase();
                    unit = Utils.formatDuration(magicPhaseController.distance);
                }
            } else if (activePhase) {
                final String phaseName = magicPhaseController.phaseName;
                if (!phaseName.equals("WARMUP")) {
                    if (!phaseName.equals("START")) {
                        title = intervalsView.getContext().getString(2131952204).toUpperCase();
                        value = wholeFormat.format(magicPhaseController.speed);
                        unit = Utils.formatDuration(magicPhaseController.work);
                    } else {
                        value = wholeFormat.format(magicPhaseController.cadence);
                        title = intervalsView.getContext().getString(2131952296).toUpperCase();
                        unit = Utils.formatTime(magicPhaseController.timeLeftTotal);
                    }
                } else {
                    value = wholeFormat.format(magicPhaseController.cadence);
                    title = intervalsView.getContext().getString(2131952364).toUpperCase();
                    unit = Utils.formatTime(magicPhaseController.timeLeftTotal);
                }
            } else {
                value = wholeFormat.format(magicPhaseController.cadence);
                title = magicPhaseController.phaseName;
                unit = Utils.formatDuration(magicPhaseController.distance);
            }
            String center;
            String right;
            String left;
            // Bottom row: ready phases, and active phases with interval or ready time still
            // remaining, show heart rate with the challenge level duration.
            if (readyPhase) {
                center = wholeFormat.format(magicPhaseController.heartRate);
                left = intervalsView.getContext().getString(2131951880).toUpperCase();
                right = Utils.formatDuration(magicPhaseController.challengeLevelDuration);
            } else if (easyPhase) {
                // These texts are set but never seen, because easy phases hide the whole bottom
                // row below; the workout text is empty when there is no service or active workout.
                if (magicPhaseController.intervalElapsed <= 0.0) {
                    final MainService service = MainService.getInstance();
                    ActiveWorkout workout;
                    if (service != null && (workout = service.activeWorkout) != null) {
                        center = workout.getDisplayText();
                    } else {
                        center = "";
                    }
                    left = intervalsView.getContext().getString(2131952379);
                    right = "";
                } else {
                    center = "";
                    left = "";
                    right = "";
                }
            } else if (activePhase) {
                if (!(magicPhaseController.intervalRemaining > 0.0) && !(magicPhaseController.readyRemaining > 0.0)) {
                    center = wholeFormat.format(magicPhaseController.cadence);
                    if (magicPhaseController.intervalElapsed > 0.0) {
                        left = magicPhaseController.phaseName;
                        right = Utils.formatDuration(magicPhaseController.timeLeftTotal);
                    } else {
                        left = intervalsView.getContext().getString(2131952204).toUpperCase();
                        right = "";
                    }
                } else {
                    center = wholeFormat.format(magicPhaseController.heartRate);
                    left = intervalsView.getContext().getString(2131951880).toUpperCase();
                    right = Utils.formatDuration(magicPhaseController.challengeLevelDuration);
                }
            } else {
                // Phases outside every group show speed and work here.
                center = wholeFormat.format(magicPhaseController.speed);
                left = intervalsView.getContext().getString(2131952204).toUpperCase();
                right = Utils.formatDuration(magicPhaseController.work);
            }
            intervalsView.titleView.setText((CharSequence) title);
            intervalsView.valueView.setText((CharSequence) value);
            intervalsView.unitView.setText((CharSequence) unit);
            intervalsView.leftView.setText((CharSequence) left);
            intervalsView.centerView.setText((CharSequence) center);
            intervalsView.rightView.setText((CharSequence) right);
            // Easy phases halve the panel's layout weight from 40 to 20 and hide the bottom row;
            // other phases restore both, since the same view is reused as the phase changes.
            if (easyPhase) {
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) intervalsView.getLayoutParams();
                layoutParams.weight = 20.0f;
                intervalsView.setLayoutParams((ViewGroup.LayoutParams) layoutParams);
                intervalsView.leftView.setVisibility(View.GONE);
                intervalsView.centerView.setVisibility(View.GONE);
                intervalsView.rightView.setVisibility(View.GONE);
            } else {
                final LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) intervalsView.getLayoutParams();
                layoutParams2.weight = 40.0f;
                intervalsView.setLayoutParams((ViewGroup.LayoutParams) layoutParams2);
                intervalsView.leftView.setVisibility(View.VISIBLE);
                intervalsView.centerView.setVisibility(View.VISIBLE);
                intervalsView.rightView.setVisibility(View.VISIBLE);
            }
            // A phaseIndex of 0 or below clears the gauge with value -1.0 and color 0.
            if (magicPhaseController.phaseIndex > 0) {
                final double first = magicPhaseController.easyRemaining;
                final double second = magicPhaseController.cooldownRemaining;
                final double third = magicPhaseController.finishedDuration;
                final double fourth = magicPhaseController.recoveryRemaining;
                final double current = magicPhaseController.heartRate;
                int color = GaugeColors.defaultColor;
                final ArgbEvaluator evaluator = new ArgbEvaluator();
                // Gauge color is interpolated between the colors of the surrounding thresholds
                final double[] thresholds = {0.0, first, (first + second) / 2.0, second, third, fourth};
                final int[] colors = {-9855746, -11476030, -8782004, -4276, -33494, -62464};
                // binarySearch assumes the thresholds ascend and returns -(insertion point) - 1 on
                // a miss. Example with first 10, second 20, third 30, fourth 40: thresholds are
                // {0, 10, 15, 20, 30, 40}; heart rate 17 returns -4, so insertion is 3 and lower
                // is 2, and the fraction (17 - 15) / (20 - 15) = 0.4 blends colors[2] toward
                // colors[3].
                final int found = Arrays.binarySearch(thresholds, current);
                if (found >= 0) {
                    color = colors[found];
                } else {
                    final int negated = -found;
                    final int insertion = negated - 1;
                    // Values below 0 take colors[0]; values above the last threshold give
                    // insertion 6 and keep GaugeColors.defaultColor.
                    if (insertion <= 0) {
                        color = colors[0];
                    } else if (insertion < 6) {
                        final int lower = negated - 2;
                        final double low = thresholds[lower];
                        final double high = thresholds[insertion];
                        final int lowColor = colors[lower];
                        final int highColor = colors[insertion];
                        color = (Integer) evaluator.evaluate((float) ((current - low) / (high - low)), lowColor, highColor);
                    }
                }
                // The gauge shows warmupRemaining, while the heart rate only picks its color.
                this.powerGauge.setValue(magicPhaseController.warmupRemaining, color);
            } else {
                this.powerGauge.setValue(-1.0, 0);
            }
        }
    }

    public BucketsFragment(final String s) {
        super(s);
    }
}
