/*
 * A DataField that refreshes on a Timer: the constructor posts one DispatchRunnable at once, then
 * schedules a kind-0 DelayedTask at a fixed rate with no initial delay.
 */
package app.metric;

import com.velvono.xertebc.MainService;

import java.util.Timer;

import app.tasks2.DispatchRunnable;

import threads.Dispatcher;

import ui.datafield.DataField;

public abstract class PeriodicSource extends DataField {
    public Timer timer;

    public PeriodicSource(MainService mainService, long period) {
        super(mainService);
        Dispatcher.post(new DispatchRunnable(10, this));
        Timer timer = new Timer();
        this.timer = timer;
        timer.scheduleAtFixedRate(new DelayedTask(0, this), 0L, period);
    }

    @Override
    public final void stop() {
        super.stop();
        Timer timer = this.timer;
        if (timer != null) {
            // Nulling the field means a second stop call skips cancel.
            timer.cancel();
            this.timer = null;
        }
    }
}
