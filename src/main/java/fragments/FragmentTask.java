package fragments;

import androidx.fragment.app.b_2;

import app.chart2.ChartFragment;
import app.trainer.WorkoutController;

/**
 * A step run once a fragment transaction has committed, chosen by kind. Kind 7 follows a chart
 * fragment's removal: the controller's pending action, which asked for that removal, is dropped so
 * the controller does not fire it at a fragment that is gone. Other kinds do nothing.
 */
public final class FragmentTask implements Runnable {
    public final b_2 fragment;
    public final int kind;

    public FragmentTask(b_2 fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 7 && fragment instanceof ChartFragment) {
            WorkoutController controller = ((ChartFragment) fragment).chartData;
            if (controller != null) {
                controller.pendingAction = null;
            }
        }
    }
}
