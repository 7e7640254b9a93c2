/*
 * Sets up the display of one metric. It reads the category and variant extras, builds a MetricKey,
 * shows its label, and hosts a MetricGridFragment holding only that key in panel_container. The
 * data field resolved from the key decides the header row: column bit 1 shows a tracking prompt,
 * and bit 2 shows the field's name, unit and subtitle with a click handler. A relative-power key
 * adds a second clickable row for the parent field, and column 0 hides the row. showConfirmDialog
 * opens a number dialog seeded from a field's precision, bounds and span.
 */
package com.velvono.xertebc.home;

import app.fitness.ui.MetricGridFragment;
import app.fragment.callbacks.FragmentManagerHost;
import app.fragment.callbacks.FragmentTransactionHelper;
import app.home.ui.ConfigLoadTask;
import app.home.ui.DispatchTask;
import app.home.ui.MultiCallback;
import app.home.ui.TaskRunner;
import app.metric.EntryList;
import app.metric.MetricKey;
import app.recording.display.RecordingDisplayConfig;
import tasks.ActionRunnable;
import app.ui3.AutoDimActivity;
import singleton.StringResources;
import ui.datafield.DataField;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvono.xertebc.R;
import com.google.android.gms.internal.measurement.J1_2;

import app.dialog.JsonNumberParser;

public class MeasurementConfigurationActivity extends AutoDimActivity {
    public static final int DEFAULT_FLAG = 0;
    
    /**
     * The dialog starts at the field's precision and gets its max, min and span. Both callbacks
     * receive the field; the second also gets the activity and the runnable.
     */
    public static void showConfirmDialog(DataField dataField, final MeasurementConfigurationActivity activity, final Runnable runnable) {
        int thisValue = dataField.getPrecision();
        int max = dataField.getMaxValue();
        int min = dataField.getMinValue();
        int thisMin = dataField.getSpan();
        
        JsonNumberParser.showNumberDialog(
            activity,
            dataField.getShortName(),
            thisValue,
            max,
            min,
            thisMin,
            new MultiCallback(0, dataField),
            new J1_2(dataField, activity, runnable)
        );
    }

    public final void bindTitle(final DataField field) {
        TextView txtUnit = this.findViewById(R.id.title_text);
        String unit = field.getUnit();
        // A null or empty unit hides the view. The view is never made visible again here, so
        // otherwise it keeps the layout's own visibility.
        if (StringResources.isNullOrEmpty(unit)) {
            txtUnit.setVisibility(View.GONE);
        } else {
            txtUnit.setText(unit);
        }
    }

    public final void bindSubtitle(final DataField field) {
        TextView txtSub = this.findViewById(R.id.title_sub);
        String sub = field.getSubtitle();
        if (StringResources.isNullOrEmpty(sub)) {
            txtSub.setVisibility(View.GONE);
        } else {
            txtSub.setText(sub);
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.measurement_config);
        Intent src = this.getIntent();
        String category = src.getStringExtra("measurementCategory");
        String variant = src.getStringExtra("measurementVariant");
        MetricKey key = new MetricKey(category, 1, variant);
        String label = RecordingDisplayConfig.getLabel(key);
        ((TextView) this.findViewById(R.id.title_label)).setText(label);
        View backBtn = this.findViewById(R.id.back_button);
        // Back and close run the same DispatchTask code 1.
        StringResources.setDebouncedClickListener(backBtn, new DispatchTask(1, this));
        View closeBtn = this.findViewById(R.id.close_button);
        StringResources.setDebouncedClickListener(closeBtn, new DispatchTask(1, this));
        // A one-entry list, so the grid shows only this metric.
        EntryList list = new EntryList(0);
        list.add(key);
        MetricGridFragment panel = new MetricGridFragment("MeasurementConfig", list, null);
        panel.location = "measurementConfig";
        FragmentManagerHost fragmentManager = this.getFragmentHost();
        FragmentTransactionHelper helper = new FragmentTransactionHelper(fragmentManager);
        helper.add(R.id.panel_container, panel, null, 1);
        helper.commit(false);
        DataField field = key.resolveSource();
        TextView pin = this.findViewById(R.id.pin_title);
        // Bit 1 is tested first, so a column value of 3, with both bits set, takes the
        // tracking-prompt branch and the field title is never bound.
        boolean column = field.getColumn() != 0;
        if (column) {
            if ((1 & field.getColumn()) != 0) {
                // The separator is hidden only in this branch and when the column is 0.
                pin.setText(StringResources.getAppString(R.string.powerNotTracked).toUpperCase());
                StringResources.setDebouncedClickListener(pin, new ActionRunnable(field, 3, panel));
                this.findViewById(R.id.separator).setVisibility(View.GONE);
            } else if ((field.getColumn() & 2) != 0) {
                pin.setText(field.getLongName().toUpperCase());
                this.bindTitle(field);
                this.bindSubtitle(field);
                StringResources.setDebouncedClickListener(pin, new TaskRunner(this, this, field, panel, 0));
                // The second row binds the parent field's name and passes both fields to its click
                // task.
                if (key.isRelativePower()) {
                    TextView sub = this.findViewById(R.id.sub_title);
                    sub.setVisibility(View.VISIBLE);
                    DataField subField = field.getParent();
                    sub.setText(subField.getLongName().toUpperCase());
                    StringResources.setDebouncedClickListener(sub, new ConfigLoadTask(this, this, subField, field, sub, panel));
                }
            }

        } else {
            // With no column bits, neither the pin row nor its separator is shown.
            pin.setVisibility(View.GONE);
            this.findViewById(R.id.separator).setVisibility(View.GONE);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // The same transition pair that MeasurementDetailsActivity uses on its first resume.
        this.overridePendingTransition(2130771984, 2130771988);
    }
}
