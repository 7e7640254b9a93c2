/*
 * A list screen for choosing recording metrics. onViewCreated builds rows from twelve category
 * labels sorted by RouteComparator(1, this), each followed by the fields that
 * RecordingDisplayConfig.filterFields returns for it under "config". The reset button, the apply
 * button and dismissing all run saveChanges. saveChanges pops the host's top fragment and, when
 * savedConfig is set and differs from currentConfig, writes currentConfig through updateModelSpan
 * with a ConfigRetryTask callback.
 */
package app.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvono.xertebc.R;
import com.velvono.xertebc.home.RecordingConfigurationActivity;

import java.util.ArrayList;
import java.util.Collections;

import builders.MetricsBuilder;
import app.metric.Label;
import app.metric.MetricKey;
import app.recording.display.RecordingDisplayConfig;
import app.ui3.AutoDimActivity;
import app.ui3.Dismissable;
import singleton.StringResources;

public final class RecordingConfigFragment extends androidx.fragment.app.Fragment implements Dismissable {
    public RecyclerView recyclerView;
    /**
     * The configuration to compare against; while it is null, saveChanges writes nothing.
     */
    public MetricKey savedConfig;
    public ArrayList items;
    public MonitorAdapter adapter;
    public MetricKey currentConfig;
    /**
     * Stays null unless assigned, and then saveChanges does nothing at all, not even popping the
     * fragment.
     */
    public MetricsBuilder activityHolder;

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup group, final Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_recording_configuration_dismiss, group, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        // A flat list in which each category label row is followed directly by its field rows.
        final ArrayList items = new ArrayList();
        RecordingDisplayConfig.getInstance().getClass();
        final ArrayList list = new ArrayList();
        list.add(Label.of("Xert"));
        list.add(Label.of("MagicBuckets"));
        list.add(Label.of("Power"));
        list.add(Label.of("XertPerformance"));
        list.add(Label.of("Speed"));
        list.add(Label.of("Geo"));
        list.add(Label.of("Heart Rate"));
        list.add(Label.of("Cadence"));
        list.add(Label.of("Energy"));
        list.add(Label.of("Weather"));
        list.add(Label.of("System"));
        list.add(Label.of("Time"));
        Collections.sort(list, new RouteComparator(1, this));
        for (final Label label : (ArrayList<Label>) list) {
            items.add(label);
            final ArrayList filterFields = RecordingDisplayConfig.filterFields(new MetricKey(label.text), "config");
            for (final MetricKey field : (ArrayList<MetricKey>) filterFields) {
                items.add(field);
            }
        }
        this.items = items;
        this.recyclerView = (RecyclerView)this.V.findViewById(R.id.recording_configuration_dismiss_list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(1));
        final MonitorAdapter adapter = new MonitorAdapter(this);
        this.adapter = adapter;
        this.adapter.items = this.items;
        this.recyclerView.setAdapter(adapter);
        final MonitorAdapter adapter2 = this.adapter;
        adapter2.items = this.items;
        StringResources.setOnClick(this.V.findViewById(R.id.recording_configuration_dismiss_reset), new RefreshRunnable(this, 0));
        StringResources.setOnClick(this.V.findViewById(R.id.recording_configuration_dismiss_apply), new RefreshRunnable(this, 1));
    }

    @Override
    public final boolean canDismiss() {
        this.saveChanges();
        return true;
    }

    public final void saveChanges() {
        if (this.activityHolder == null) {
            return;
        }
        final AutoDimActivity host = (RecordingConfigurationActivity)this.activityHolder.host;
        if (host.getTopFragment() != null) {
            // The pop happens before the comparison, so the fragment leaves even when nothing
            // changed.
            host.popFragment();
        }
        final MetricsBuilder activityHolder = this.activityHolder;
        final MetricKey currentConfig = this.currentConfig;
        if (this.savedConfig == null || this.savedConfig.equals(currentConfig)) {
            return;
        }
        final RecordingConfigurationActivity recordingConfigurationActivity = (RecordingConfigurationActivity)activityHolder.activity;
        final MetricKey metricKey = (MetricKey)activityHolder.configKey;
        final String s = (String)activityHolder.configName;
        final ConfigRetryTask callback = new ConfigRetryTask(activityHolder, s, metricKey, 0);
        // An exception from the update is caught and dropped, so canDismiss still returns true.
        try {
            RecordingDisplayConfig.updateModelSpan(recordingConfigurationActivity, currentConfig, s, callback);
        }
        catch (final Exception ex) {}
    }
}
