/*
 * Shows live details for one metric. onCreate reads the metric key and grid source stored under
 * "measurementModel" and "recordingGridPanel" and places a DetailsFragment over the source's
 * entries. Unless the instance is a TimeMeasurementDetailsActivity, it also adds a
 * LiveGraphFragment with sample filters chosen by the metric group, or hides the chart when no
 * filter applies. onMetricChanged opens the car monitor or the configuration screen through
 * startMeasurementScreen, but only while ScreenTracker is disabled. The screen registers with
 * ScreenTracker on resume and clears its reference on pause, and refresh or fragment changes close
 * it.
 */
package com.velvono.xertebc.home;

import app.battery.ScreenTracker;
import app.fitness.ui.CellListener;
import app.fitness.ui.MagicBucketSource;
import app.fragment.callbacks.FragmentManagerHost;
import app.fragment.callbacks.FragmentTransactionHelper;
import app.fragment.callbacks.HostActivity;
import app.handler.MessageBar;
import app.home.ui.CrashLogger;
import app.home.ui.DetailsFragment;
import app.home.ui.DispatchTask;
import app.home.ui.LiveGraphFragment;
import app.metric.EntryList;
import app.metric.MetricKey;
import app.sample.SampleFilter;
import app.ui3.AutoDimActivity;
import app.ui3.SwipeCallback;
import app.util2.PermissionHelper;
import singleton.StringResources;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.z_2;

import com.velvono.xertebc.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MeasurementDetailsActivity extends AutoDimActivity implements CellListener, SwipeCallback {
    public static final int DEFAULT_FLAG = 0;
    /**
     * May be null; the chart section then finds no filter and hides the chart.
     */
    public MetricKey measurement;
    /**
     * Chooses the transition pair in onResume: the first resume differs from later ones.
     */
    public int resumeCount = 0;
    public DetailsFragment recordingPanel;
    public LiveGraphFragment chartFragment;

    public static void startMeasurementScreen(final HostActivity activity, final MetricKey key) {
        // The car monitor opens only for the System group with the carCount variant, and only
        // while "radarCarMonitor" is enabled. Every other key opens the configuration screen with
        // its group and variant as extras.
        if ("System".equalsIgnoreCase(key.group) && "carCount".equalsIgnoreCase(key.variant) && PermissionHelper.isFeatureEnabled("radarCarMonitor")) {
            Intent carIntent = new Intent(activity, CarMonitorActivity.class);
            activity.startActivity(carIntent);
        } else {
            Intent intent = new Intent(activity, MeasurementConfigurationActivity.class);
            intent.putExtra("measurementCategory", key.group);
            intent.putExtra("measurementVariant", key.variant);
            activity.startActivity(intent);
        }
    }

    @Override
    public final void onMetricChanged(MetricKey metricKey, String locationName) {
        // While the tracker is enabled, the powerRequired message shows in the bar and no screen
        // opens.
        if (ScreenTracker.getInstance().enabled) {
            MessageBar.show(this.getString(R.string.powerRequired), this.findViewById(R.id.details_root), true, false, false);
        } else {
            MeasurementDetailsActivity.startMeasurementScreen(this, metricKey);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The saved state is not handed to the superclass, so the fragments below are built fresh.
        super.onCreate(null);
        // On emulators, install the app's own uncaught exception handler
        if (PermissionHelper.isEmulator()) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashLogger(0));
        }
        // Overridable, so subclasses can supply another layout.
        this.setContentView(getLayoutResId());
        this.measurement = (MetricKey) z_2.c().b("measurementModel");
        MagicBucketSource source = (MagicBucketSource) z_2.c().b("recordingGridPanel");
        MetricKey current = this.measurement;
        EntryList list = source.entries;
        DetailsFragment panel = new DetailsFragment("", list, this);
        panel.activityInfo = current;
        this.recordingPanel = panel;
        panel.refreshEnabled = true;
        View closeBtn = this.findViewById(R.id.close_button);
        StringResources.setDebouncedClickListener(closeBtn, new DispatchTask(3, this));
        FragmentManagerHost fm = this.getFragmentHost();
        FragmentTransactionHelper helper = new FragmentTransactionHelper(fm);
        helper.replace(this.recordingPanel, R.id.placeholder);
        helper.commit(false);

        // The subclass skips the whole chart section.
        if (!(this instanceof TimeMeasurementDetailsActivity)) {
            MetricKey key = this.measurement;
            ArrayList filterList = new ArrayList();
            if (key != null) {
                // Group names match exactly here. Power is tested before isXertMpa, so a
                // Power-group key gets only filter 4, even if it would also count as MPA.
                if ("Heart Rate".equals(key.group)) {
                    filterList.add(new SampleFilter(2));
                } else if ("Power".equals(key.group)) {
                    filterList.add(new SampleFilter(4));
                } else if (key.isXertMpa()) {
                    filterList.add(new SampleFilter(4));
                    filterList.add(new SampleFilter(3));
                } else if ("Cadence".equals(key.group)) {
                    filterList.add(new SampleFilter(0));
                } else if ("Geo".equals(key.group)) {
                    filterList.add(new SampleFilter(1));
                }
            }

            // With no filter, the header's weight is set to 88 and the chart is removed from the
            // layout, so the details fill the screen.
            if (filterList.size() == 0) {
                View chart = this.findViewById(R.id.chart_container);
                View header = this.findViewById(R.id.placeholder);
                LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) header.getLayoutParams();
                headerParams.weight = 88.0F;
                header.setLayoutParams(headerParams);
                chart.setVisibility(View.GONE);
            } else {
                this.chartFragment = new LiveGraphFragment();

                for (SampleFilter filter : (ArrayList<SampleFilter>) filterList) {
                    this.chartFragment.dataSources.add(filter);
                }

                // 300000 ms, so the graph spans five minutes.
                this.chartFragment.windowMs = 300000L;
                // On small screens the space is split 70 to 30 between the details and the chart.
                if (StringResources.isSmallDpScreen()) {
                    View container = this.findViewById(R.id.chart_container);
                    View header = this.findViewById(R.id.placeholder);
                    LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) header.getLayoutParams();
                    LinearLayout.LayoutParams containerParams = (LinearLayout.LayoutParams) container.getLayoutParams();
                    headerParams.weight = 70.0F;
                    containerParams.weight = 30.0F;
                    header.setLayoutParams(headerParams);
                    container.setLayoutParams(containerParams);
                }

                // Not null here, because a non-empty filter list needs a non-null key.
                key = this.measurement;
                if ("Geo".equalsIgnoreCase(key.group) && "Elevation".equalsIgnoreCase(key.variant)) {
                    this.chartFragment.visible = true;
                }

                fm = this.getFragmentHost();
                helper = new FragmentTransactionHelper(fm);
                helper.replace(this.chartFragment, R.id.chart_container);
                helper.commit(false);
            }
        }

        // Runs last in onCreate, after all fragments are committed.
        this.onContentReady();
    }

    @Override
    public final boolean isLiveDataScreen() {
        return true;
    }

    @Override
    public final int getContainerId() {
        return R.id.details_root;
    }

    public int getLayoutResId() {
        return R.layout.measurement_details;
    }

    public void onContentReady() {
    }

    @Override
    public final View getContentView() {
        return this.findViewById(R.id.details_root);
    }

    @Override
    public final void onRefresh() {
        // Closes with the same transition pair that later resumes use.
        this.finish();
        this.overridePendingTransition(2130771985, 2130771989);
    }

    @Override
    public final void onFragmentChanged() {
        this.finish();
        this.overridePendingTransition(2130771985, 2130771989);
    }

    @Override
    public final void onBackPressed() {
        this.recordingPanel.isHidden();
        super.onBackPressed();
    }

    @Override
    public final void onSwipe(View view, int fingerCount, int direction) {
    }

    @Override
    public void onPause() {
        // The tracker's weak reference to the active screen is cleared, which undoes the register
        // call in onResume.
        super.onPause();
        ((WeakReference) ScreenTracker.getInstance().activeRef).clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenTracker.getInstance().register(this, this.getScreenBrightness());
        // For example, the first resume (count 0) uses the entry pair, and every later resume uses
        // the pair that onRefresh uses.
        if (this.resumeCount == 0) {
            this.overridePendingTransition(2130771984, 2130771988);
        } else {
            this.overridePendingTransition(2130771985, 2130771989);
        }
        ++this.resumeCount;
    }
}
