/*
 * Cadence cell with a seek bar that shows how far the current cadence is from the optimal one. A
 * listener is set up when the view is attached and dropped when it is detached. Each event stores
 * both cadences and calls setProgressToOptimalCadence. That method computes a target bar position
 * and either sets it at once or animates toward it frame by frame. animLock allows only one
 * animation chain at a time, and cap keeps every position within the bar's range.
 */
package com.velvono.xertebc.home.panels;

import android.content.Context;
import android.widget.SeekBar;

import com.velvono.xertebc.Fatigue.RealmCadenceOptimizer;
import com.velvono.xertebc.measurements.MeasurementCellModel;
import com.velvono.xertebc.pro.R;
import com.calvifen.observer.IListener;
import com.calvifen.observer.OptimalCadenceEventListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class MeasurementCellCadenceDataView extends MeasurementCellDataView {
    public IListener<RealmCadenceOptimizer.OptimalCadenceEvent> cadenceListener;
    public double cadence = 0;
    public double optimalCadence = 0;
    public int progressTarget = 0;
    public SeekBar cadenceOptimizerSeekbar;
    /**
     * Bar position that stands for cadence equal to optimal; deviations move the target either
     * side of it.
     */
    public int mid = 450;
    /**
     * True while an animation chain is running. Events that arrive during it only update
     * progressTarget, which the running chain reads afresh each frame.
     */
    public final AtomicBoolean animLock = new AtomicBoolean(false);

    public MeasurementCellCadenceDataView(Context ctx, MeasurementCellModel mdl, int cols, String modx) {
        super(ctx, mdl, cols, modx);
        this.cadenceOptimizerSeekbar = findViewById(R.id.cadenceOptimizerSeekbar);
    }
    /**
     * These accessors tolerate a missing seek bar: position reads as 0, the maximum reads as 100,
     * and writes are ignored.
     */
    private int getProgress() {
        if (cadenceOptimizerSeekbar != null) return cadenceOptimizerSeekbar.getProgress();
        return 0;
    }
    private int getMax() {
        if (cadenceOptimizerSeekbar != null) return cadenceOptimizerSeekbar.getMax();
        return 100;
    }
    private void setProgress(int progress) {
        if (cadenceOptimizerSeekbar == null) return;
        cadenceOptimizerSeekbar.setProgress(progress);
    }
    /**
     * With true, a new listener replaces cadenceListener; with false, the current one is
     * unregistered and cleared. Calling with false twice does nothing the second time, because of
     * the null check.
     */
    public final void listenForCadenceUpdates(boolean start) {
        if (start) {
            cadenceListener = new OptimalCadenceEventListener() {
                @Override
                public void onEvent(RealmCadenceOptimizer.OptimalCadenceEvent event) {
                    optimalCadence = event.get_optimal_cadence();
                    cadence = event.get_cadence();
                    setProgressToOptimalCadence();
                }
            };
        } else {
            if (cadenceListener != null) {
                cadenceListener.unregister();
                cadenceListener = null;
            }
        }
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        listenForCadenceUpdates(true);
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        listenForCadenceUpdates(false);
    }
    public void stopListening() {
        listenForCadenceUpdates(false);
    }
    public final void setProgressToOptimalCadence() {
        // The offset is the signed square of the deviation, diff × |diff|. For example, cadence 95
        // and optimal 90 give 450 + 25 = 475, while cadence 85 gives 450 − 25 = 425; the result is
        // then clamped by cap.
        progressTarget = cap((int)((double)mid + Math.abs(cadence - optimalCadence) * (cadence - optimalCadence)));
        if (!animLock.get()) {
            // Targets more than 3 units away are animated; closer targets are set at once.
            if (Math.abs(progressTarget - getProgress()) > 3) {
                animLock.set(true);
                postOnAnimation(new Runnable() {
                    // The runnable keeps its own clock and position, starting from where the bar
                    // stands when the animation begins.
                    long millis = System.currentTimeMillis();
                    int progress = getProgress();
                    @Override
                    public void run() {
                        // Each frame moves by the remaining distance scaled by the elapsed
                        // milliseconds over 1000, using integer division. For example, 16 ms with
                        // 100 units to go gives 1600 / 1000 = 1.
                        int delta = ( (int)(System.currentTimeMillis() - millis) * (progressTarget-progress) / 1000);
                        // A step that truncates to 0 becomes one unit toward the target, so the
                        // animation never stalls while a gap remains.
                        if (delta == 0) delta = Integer.signum(progressTarget - progress);
                        millis = System.currentTimeMillis();
                        // min and max stop the step from overshooting. The step's sign always
                        // matches the gap, so the final branch is reached only when progress
                        // already equals the target and the step is 0.
                        if (progressTarget > progress && delta > 0) {
                            progress = Math.min(progressTarget, progress + delta);
                        } else {
                            if (progressTarget < progress && delta < 0) {
                                progress = Math.max(progressTarget, progress + delta);
                            } else {
                                progress = progress + delta;
                            }
                        }
                        setProgress(cap(progress));
                        // The stop test uses the bar's real, capped position. Once within 1 unit,
                        // the bar is set exactly to the target and the lock is released so the
                        // next event can animate.
                        if (Math.abs(progressTarget - getProgress()) > 1) {
                            postOnAnimation(this);
                        } else {
                            setProgress(progressTarget);
                            animLock.set(false);
                        }
                        invalidate();
                    }
                });
            } else {
                // if we're already really close, don't animate, just set the progress
                setProgress(progressTarget);
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * Clamps to the range 0 to getMax(); any value of 0 or less becomes 0. For example, with a
     * maximum of 900, 1000 becomes 900 and −5 becomes 0.
     */
    public final int cap(int progress) {
        int max = getMax();

        if (progress > 0) {
            progress = Math.min(progress, max);
        } else {
            progress = 0;
        }
        return progress;
    }

    /**
     * The base constructor inflates this layout, and the seek bar is looked up by id only after
     * that. A layout without that id leaves the field null, and the accessors then fall back to
     * their defaults.
     */
    @Override
    public int layoutResourceId() {
        return R.layout.measurement_cell_cadence_layout;
    }

}
