package ui;

import app.fitness.ui.MetricGridFragment;

/**
 * A follow-up posted to the UI thread some time after a change; kind picks the work and fixes the
 * type target must have. Kind 2 (a metric's configuration screen, 500 ms after its field was
 * refreshed by the pin title): the screen's grid redraws its cells, as after the other titles'
 * changes.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (this.kind == 2) {
            ((MetricGridFragment) this.target).refreshCells();
        }
    }
}
