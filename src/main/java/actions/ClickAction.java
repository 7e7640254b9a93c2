package actions;

import app.ride.SessionHelper;
import app.trainer.WorkoutController;

/**
 * A tap on a workout screen block, chosen by kind. Kind 3 (the interval ring) steps the trainer
 * control through its five modes (AUTO, Slope, ERG, Resistance, Off) and sends the new target.
 * Without a running workout, or for other kinds, a tap does nothing.
 */
public final class ClickAction implements Runnable {
    public final int kind;

    public ClickAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 3) {
            return;
        }
        WorkoutController controller = SessionHelper.findSession();
        if (controller == null) {
            return;
        }
        controller.modeOption.setValue((double) (((int) controller.modeOption.value + 1) % 5));
        controller.controlSource.updateTarget();
    }
}
