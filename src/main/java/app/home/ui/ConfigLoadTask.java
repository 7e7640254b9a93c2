package app.home.ui;

import android.widget.TextView;

import com.velvono.xertebc.home.MeasurementConfigurationActivity;

import java.util.HashMap;

import app.fitness.ui.MetricCell2;
import app.fitness.ui.MetricGridFragment;
import app.metric.MetricKey;
import ui.datafield.DataField;

/**
 * Two tasks on a metric's configuration:
 * - on the grid's UI thread, a text cell shows the value and unit its field gave when the grid was
 *   built (grid, cell, value, key, unit, field);
 * - a tap on the configuration screen's second title asks for the parent field's number; once it
 *   is set, that title, the screen's titles and the grid are refreshed (activity, activity, parent
 *   field, field, title view, grid).
 */
public final class ConfigLoadTask implements Runnable {
    private final boolean cellUpdate;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    public ConfigLoadTask(MetricGridFragment grid, MetricCell2 cell, String value, MetricKey key, String unit, DataField field) {
        this(true, grid, cell, value, key, unit, field);
    }

    public ConfigLoadTask(MeasurementConfigurationActivity target, MeasurementConfigurationActivity activity, DataField parent, DataField field, TextView title, MetricGridFragment grid) {
        this(false, target, activity, parent, field, title, grid);
    }

    private ConfigLoadTask(boolean cellUpdate, Object first, Object second, Object third, Object fourth, Object fifth, Object sixth) {
        this.cellUpdate = cellUpdate;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override
    public void run() {
        if (this.cellUpdate) {
            MetricCell2 cell = (MetricCell2) this.second;
            DataField field = (DataField) this.sixth;
            cell.setValueText((String) this.third);
            // As on every later update: an analysable field's update time is kept under its tag.
            if (field.isAnalysable()) {
                HashMap updates = ((MetricGridFragment) this.first).pendingSessions;
                updates.put(field.getTag(), Long.valueOf(System.currentTimeMillis()));
            }
            cell.setInfoText((String) this.fifth);
            return;
        }
        MeasurementConfigurationActivity activity = (MeasurementConfigurationActivity) this.second;
        DataField parent = (DataField) this.third;
        TextView title = (TextView) this.fifth;
        BackgroundTask refresh = new BackgroundTask(this.first, this.fourth, this.sixth, 1);
        MeasurementConfigurationActivity.showConfirmDialog(parent, activity, () -> {
            title.setText(parent.getLongName().toUpperCase());
            refresh.run();
        });
    }
}
