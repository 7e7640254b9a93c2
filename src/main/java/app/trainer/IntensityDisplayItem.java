/*
 * Shows a workout intensity text chosen by the controller's mode option: a slope or trainer grade
 * percent, a truncated intensity percent, trainer watts or resistance. Construction registers the
 * item as "WorkoutIntensity". It also subscribes a ResponseHandler, built with code 23 and this
 * item, to the one-second debounce of the throttle sink. updateTarget emits the current mode into
 * that sink and notifies listeners at once. stop cancels the subscription before the base stop.
 */
package app.trainer;

import com.velvono.xertebc.MainService;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import app.fragment.callbacks.ResponseHandler;
import disposables.SubscriptionCanceller;
import observers.Subscription;
import sources.Ticker;
import streams.DataSink;
import app.ui2.Utils;

public final class IntensityDisplayItem extends ServiceDisplayItem {
    public final WorkoutController workout;
    public final DecimalFormat decimalFormat = Utils.getDecimalFormat("1");
    /**
     * Pattern "0.0" gives one decimal place for slope and grade text; decimalFormat is used only
     * for the resistance text.
     */
    public final DecimalFormat wholeFormat = Utils.getDecimalFormat("0.0");
    public final DataSink throttle = new DataSink();
    public final Subscription subscription;

    public IntensityDisplayItem(WorkoutController workoutController, MainService service) {
        super(service, "WorkoutIntensity");

        this.workout = workoutController;

        Ticker delay = this.throttle.debounce(1L, TimeUnit.SECONDS);
        ResponseHandler callback = new ResponseHandler(23, this);
        Subscription newSubscription = new Subscription(callback);
        delay.subscribe(newSubscription);
        this.subscription = newSubscription;
    }

    public final String formatValue() {
        double value;
        // The interval's own slope is shown only when it has a slope label and the mode is 0; mode
        // 1 always shows the trainer grade.
        boolean hasTarget = WorkoutPlan.getSlopeLabel(this.workout.workout.currentInterval) != null;
        if (hasTarget && (int) this.workout.modeOption.value == 0) {
            value = this.workout.workout.currentInterval.model.slopePercent;
        } else {
            value = this.workout.trainerGrade.value;
        }
        return this.wholeFormat.format(value) + "%";
    }

    public final void updateTarget() {
        Integer mode = (int) this.workout.modeOption.value;
        this.throttle.emit(mode);
        // Listeners are notified immediately, while the emitted mode reaches the subscriber only
        // through the one-second debounce.
        notifyListeners();
    }

    @Override
    public final void stop() {
        Subscription subscription = this.subscription;
        if (subscription != null) {
            SubscriptionCanceller.cancel(subscription);
        }
        super.stop();
    }

    @Override
    public final String getDisplay() {
        double value;
        switch ((int) this.workout.modeOption.value) {
            case 0:
                boolean hasTarget = WorkoutPlan.getSlopeLabel(this.workout.workout.currentInterval) != null;
                if (hasTarget) {
                    return this.formatValue();
                }
                // Without a slope target the intensity is cast to int, so 87.9 shows as "87%".
                return new StringBuilder("")
                        .append((int) this.workout.workoutIntensity.value)
                        .append("%").toString();
            case 1:
                return this.formatValue();
            case 2:
                return new StringBuilder("")
                        .append((int) this.workout.trainerWatts.value)
                        .append("w").toString();
            case 3:
                value = this.workout.trainerResistance.value;
                return this.decimalFormat.format(value) + "%";
            // Mode values outside 0 to 3 give no text.
            default:
                return null;
        }
    }
}
