package app.home.ui;

import android.view.View;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.home.MeasurementConfigurationActivity;

import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import app.fitness.ui.MetricGridFragment;
import app.sensors2.PowerMeter;
import ui.datafield.DataField;

/**
 * A task on four objects, by kind:
 * 0 (a click on the configuration screen's field title; activity, activity, field, grid): asks for
 * the field's number in a dialog and, once it is set, refreshes the titles and the grid;
 * 2 (scheduling an event of the data transport; scheduler, transport context, callback, event):
 * the event is stored for its backend and the callback told, with the failure when the backend is
 * unknown;
 * 4 (the fake power meter's tick; hub, power, random, service): publishes the power last put in
 * the reference, varied by a few watts as a real meter would be.
 */
public final class TaskRunner implements Runnable, View.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public TaskRunner(Object first, Object second, Object third, Object fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        run();
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                MeasurementConfigurationActivity activity = (MeasurementConfigurationActivity) this.second;
                DataField field = (DataField) this.third;
                MeasurementConfigurationActivity.showConfirmDialog(field, activity,
                        new BackgroundTask(this.first, field, (MetricGridFragment) this.fourth, 1));
                return;
            }
            case 2: {
                T2.a_2 scheduler = (T2.a_2) this.first;
                O2.i context = (O2.i) this.second;
                L2.f_2 callback = (L2.f_2) this.third;
                try {
                    Object backend = ((P2.f_2) scheduler.backendRegistry).backends.get(context.backendName);
                    if (backend == null) {
                        callback.e(new IllegalArgumentException("Transport backend '" + context.backendName + "' is not registered"));
                        return;
                    }
                    V2.d_2 store = (V2.d_2) scheduler.eventStore;
                    synchronized (store) {
                        store.events.add(this.fourth);
                    }
                    callback.e(null);
                } catch (RuntimeException e) {
                    callback.e(e);
                }
                return;
            }
            case 4: {
                Double power = ((AtomicReference<Double>) this.second).get();
                // Up to 10 W either side of the set power, never below 0.
                double watts = Math.max(0.0, (power != null ? power : 0.0) + ((Random) this.third).nextInt(21) - 10);
                new PowerMeter(watts, (MainService) this.fourth).publish();
                return;
            }
            default:
                return;
        }
    }
}
