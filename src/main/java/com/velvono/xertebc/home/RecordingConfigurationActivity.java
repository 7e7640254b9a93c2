/*
 * Hosts a tabbed recording-configuration screen inside the RecordingActivity frame, with its
 * overrides returning fixed layout, container, header and transition values. onCreate collects the
 * tab bar's touchable views and registers a tab listener. It then selects the tab at selectedTab
 * and sets the title from whether that is the first tab. Choosing a metric pushes a
 * RecordingConfigFragment seeded with that key. setBusy later enables or disables all saved
 * touchables together and records the state in busyFlag.
 */
package com.velvono.xertebc.home;

import builders.MetricsBuilder;

import app.fitness.ui.MetricGridFragment;

import app.home.ui.CrashLogger;
import app.home.ui.DispatchTask;
import app.home.ui.RecordingConfigFragment;
import app.home.ui.TabSelectedListener;

import app.metric.MetricKey;

import app.ui2.Utils;

import app.ui3.Dismissable;

import app.util2.PermissionHelper;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.b_2;

import com.velvono.xertebc.R;
import com.google.android.material.tabs.TabLayout;

import singleton.StringResources;

import java.util.ArrayList;

public class RecordingConfigurationActivity extends RecordingActivity {
    public static final int INITIAL_TAB = 0;
    public int selectedTab = INITIAL_TAB;
    /**
     * Captured once in onCreate from the tab bar and null before that; setBusy then skips the
     * views and only swaps the flag.
     */
    public ArrayList<View> touchViews;
    /** Set while the screen is busy; setBusy returns its previous value. */
    public final java.util.concurrent.atomic.AtomicBoolean busyFlag = new java.util.concurrent.atomic.AtomicBoolean(false);

    public final void initHeader() {
    }

    public final int getTitleResId() {
        return 0;
    }

    public final int getSubtitleResId() {
        return 0;
    }

    @Override
    public final int getLayoutResId() {
        return 2131558528;
    }

    @Override
    public final int getContainerId() {
        return R.id.recordingconfig_container;
    }

    public final int getHeaderHeight() {
        return 38;
    }

    public final int getHeaderOffset() {
        return 0;
    }

    public final boolean hasTabs() {
        return true;
    }

    @Override
    public final void applyOpenTransition() {
        overridePendingTransition(2130771984, 2130771988);
    }

    @Override
    public final void applyCloseTransition() {
        overridePendingTransition(2130771985, 2130771989);
    }

    /**
     * Only MetricGridFragment instances are changed: refresh is switched off, cells get a cached
     * text color and lookup values are used. Any other fragment passes through untouched.
     */
    public final void styleFragment(final b_2 fragment) {
        if (fragment instanceof MetricGridFragment) {
            MetricGridFragment metricFragment = (MetricGridFragment) fragment;
            metricFragment.refreshEnabled = false;
            metricFragment.cellTextColor = Utils.getCachedColor(this, 2131099813);
            metricFragment.useLookupValues = true;
        }
    }

    @Override
    public final void onBackPressed() {
        b_2 currentFragment = this.currentFragment;
        // A Dismissable fragment whose canDismiss returns true keeps the back press and the screen
        // stays open; every other case calls exitScreen.
        if (currentFragment instanceof Dismissable)
            if (((Dismissable) currentFragment).canDismiss())
                return;
        exitScreen();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The crash handler is installed only when PermissionHelper reports an emulator.
        if (PermissionHelper.isEmulator())
            Thread.setDefaultUncaughtExceptionHandler(new CrashLogger(2));
        TabLayout tabLayout = findViewById(R.id.recordingconfig_tabs);
        touchViews = tabLayout.getTouchables();
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this, 0));
        // selectedTab starts at INITIAL_TAB (0), so on a fresh create the first tab is selected
        // and the title gets the first-tab text.
        TabLayout.Tab initialTab = tabLayout.getTabAt(selectedTab);
        initialTab.select();
        updateTitle(isFirstTab());
        StringResources.setOnClick(findViewById(R.id.recordingconfig_backbutton), new DispatchTask(6, this));
    }

    @Override
    public final void onMetricChanged(MetricKey currentConfig, String title) {
        // The builder carries this activity as both activity and host, plus the chosen key and
        // title, and becomes the fragment's activityHolder.
        MetricsBuilder builder = new MetricsBuilder();
        builder.activity = this;
        builder.host = this;
        builder.configName = title;
        builder.configKey = currentConfig;
        RecordingConfigFragment configFragment = new RecordingConfigFragment();
        // The same key fills both currentConfig and savedConfig, so the new fragment starts with
        // its edited value equal to the stored one.
        configFragment.currentConfig = currentConfig;
        configFragment.savedConfig = currentConfig;
        configFragment.activityHolder = builder;
        pushFragment(configFragment);
    }

    public final boolean setBusy(boolean busy) {
        // Views are toggled before the flag swap. Example: setBusy(true) on an idle screen
        // disables every touchable and returns false; a second setBusy(true) returns true.
        if (touchViews != null)
            for (View touchView : touchViews)
                touchView.setEnabled(!busy);
        return busyFlag.getAndSet(busy);
    }

    public final boolean setUpdating(boolean busy) { return setBusy(busy); }

    public final boolean isFirstTab() {
        return selectedTab == 0;
    }

    /**
     * True picks the first string resource and false the second; onCreate passes isFirstTab().
     */
    public final void updateTitle(boolean isTimeTab) {
        TextView titleView = findViewById(R.id.recordingconfig_screentitle);
        titleView.setText(isTimeTab ? getString(2131951878)
                : getString(2131952139));
    }
}
