/*
 * Shows the workout's target mode as an upper-case word taken from string resources, under the
 * data field name "WorkoutTargetMode".
 */
package app.trainer;

import android.content.Context;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.R;

public final class TargetModeDisplayItem extends ServiceDisplayItem {
    public final WorkoutController workout;

    public TargetModeDisplayItem(WorkoutController workoutController, MainService service) {
        super(service, "WorkoutTargetMode");
        this.workout = workoutController;
    }

    @Override
    public final String getDisplay() {
        Context context = this.contextRef.get();
        String display;
        // Modes 0 to 3 use the same numbering as the intensity display; any other value shows the
        // none string.
        switch ((int) this.workout.modeOption.value) {
            case 0: {
                display = context.getString(R.string.auto);
                break;
            }
            case 1: {
                display = context.getString(R.string.targets);
                break;
            }
            case 2: {
                display = context.getString(R.string.trainer_watts);
                break;
            }
            case 3: {
                display = context.getString(R.string.resistance);
                break;
            }
            default: {
                display = context.getString(R.string.none);
                break;
            }
        }
        // The no-argument toUpperCase follows the default locale.
        return display.toUpperCase();
    }
}
