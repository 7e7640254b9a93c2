/*
 * Shows the end-of-ride screen: a grid of six summary metrics, indoor or outdoor, plus background,
 * discard, save and overlay controls, each routed by index to a RideSaveTask. On Hammerhead
 * devices with the ebcKaroo2HardwareButtons flag it uses an alternate layout and background, and a
 * short hardware key release calls saveRide. saveRide leaves an unpinned running session, disables
 * and relabels the save button and turns off location sharing. Through XertApp it then stops
 * recording and queues the fit and activity-data save steps on a StepRunner.
 */
package com.velvono.xertebc.home;

import ui.FitFileTask;
import app.home.ui.RideSaveTask;
import app.home.ui.SaveRideTask;
import app.home.ui.TaskDispatcher;

import app.fitness.ui.MetricGridFragment;

import app.metric.EntryList;
import app.metric.MetricKey;

import R.MultiTypeHolder;

import app.session.Session;
import app.session.SessionManager;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import sharing.ShareMode;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.R;
import com.velvono.xertebc.XertApp;

import app.fragment.callbacks.FragmentManagerHost;
import app.fragment.callbacks.FragmentTransactionHelper;

import app.monitor.ActivityBase;

import singleton.StringResources;

import recording.ActivityDataStep;
import app.ui2.StopRideHandler;

import app.util.AppUtils;

import app.util2.PermissionHelper;
import util.StepRunner;

import callbacks.DeferredCallback;

import events.SaveEvent;


/**
 * Activity that presents controls to save ride information.
 */

public class SaveRideActivity extends ActivityBase {
    public static final int INITIAL_STATE = 0;
    public TextView discardButton;
    public View backgroundView;
    public TextView saveButton;
    public View overlayView;
    public MetricGridFragment metricsFragment;
    public boolean isSaving = false;

    @Override
    public final boolean dispatchKeyEvent(final KeyEvent event) {
        // The hardware-key path applies only when both the Hammerhead check and the feature flag
        // pass; otherwise every key goes straight to super.
        if (PermissionHelper.isHammerhead() && PermissionHelper.isFeatureEnabled("ebcKaroo2HardwareButtons")) {
            final int keyCode = event.getKeyCode();
            if (keyCode == 262 && event.getAction() == KeyEvent.ACTION_UP) {
                // Event times are in milliseconds, so this is how long the key was held. Example:
                // down at 1000 and up at 1250 gives 250, under 400, so the ride is saved and the
                // event consumed; a 500 ms hold falls through to super.
                long downTime = event.getEventTime() - event.getDownTime();
                if (downTime < 400L) {
                    saveRide();
                    return true;
                } else return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onBackPressed() {
        exitActivity();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same two checks pick one of two layouts here and, below, which background view id is
        // looked up, so each id must exist in the layout chosen.
        setContentView(PermissionHelper.isHammerhead() && PermissionHelper.isFeatureEnabled("ebcKaroo2HardwareButtons") ?
                2131558443 : 2131558442);
        discardButton = findViewById(R.id.saveride_discard_button);
        saveButton = findViewById(R.id.saveride_save_button);
        overlayView = findViewById(R.id.saveride_openrecover_imageview);
        if (PermissionHelper.isHammerhead() && PermissionHelper.isFeatureEnabled("ebcKaroo2HardwareButtons"))
            (backgroundView = findViewById(R.id.saveride_background_view)).setBackground(getDrawable(2131230933));
        else
            backgroundView = findViewById(R.id.saveride_background_view0);
        saveButton.setBackground(getDrawable(2131230925));
        discardButton.setText(getString(2131951705).toUpperCase());
        saveButton.setText(getString(2131952231).toUpperCase());
        if (StringResources.isSmallScreen())
            saveButton.setPadding(20, 12, 20, 12);
        // Indexes 0 to 3 tell RideSaveTask which action to run for the background, discard, save
        // and overlay views.
        StringResources.setOnClick(backgroundView, new RideSaveTask(this, 0));
        StringResources.setOnClick(discardButton, new RideSaveTask(this, 1));
        StringResources.setOnClick(saveButton, new RideSaveTask(this, 2));
        StringResources.setOnClick(overlayView, new RideSaveTask(this, 3));
        // Focus is taken from the background and overlay and given to the save button, so key
        // input lands on save.
        takeKeyEvents(true);
        backgroundView.clearFocus();
        backgroundView.setFocusable(false);
        overlayView.clearFocus();
        overlayView.setFocusable(false);
        saveButton.setFocusable(true);
        saveButton.requestFocus();
        metricsFragment = new MetricGridFragment();
        EntryList config = new EntryList(0);
        // Indoor rides show calories and difficulty in place of average speed and elevation gain.
        // Both sets keep distance, moving time, Xss and Xep.
        if (AppUtils.isIndoorRide()) {
            config.add(new MetricKey("Geo", 1, "Distance"));
            config.add(new MetricKey("Time", 1, "MovingTime"));
            config.add(new MetricKey("Energy", 1, "Calories"));
            config.add(new MetricKey("Xert", 1, "Xss"));
            config.add(new MetricKey("Xert", 1, "Xep"));
            config.add(new MetricKey("Xert", 1, "Difficulty"));
        } else {
            config.add(new MetricKey("Geo", 1, "Distance"));
            config.add(new MetricKey("Time", 1, "MovingTime"));
            config.add(new MetricKey("Speed", 1, "Average"));
            config.add(new MetricKey("Geo", 1, "ElevationGain"));
            config.add(new MetricKey("Xert", 1, "Xss"));
            config.add(new MetricKey("Xert", 1, "Xep"));
        }
        (metricsFragment = new MetricGridFragment("SaveScreen", config, null)).spacingTop = 0;
        FragmentManagerHost fragmentHost = getFragmentHost();
        FragmentTransactionHelper transaction = new FragmentTransactionHelper(fragmentHost);
        transaction.add(metricsFragment, R.id.saveride_metricgrid);
        transaction.commit(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        overridePendingTransition(2130771986, 2130771991);
    }

    public final void exitActivity() {
        finish();
        overridePendingTransition(2130771982, 2130771987);
    }

    // Stops the recording and starts saving the ride; runs only once
    public final void saveRide() {
        // isSaving is never cleared in this class, so taps or key presses after the first are
        // ignored for the life of the activity.
        if (isSaving) return;
        isSaving = true;
        // leave the current session unless it is pinned
        Session s = SessionManager.getInstance().getCurrentSession();
        // A pinned session, or one no longer in progress, is left as it is.
        if (!s.isPinned() && s.isInProgress())
            SessionManager.getInstance().leaveSession(s);
        saveButton.setEnabled(false);
        SaveRideTask task = new SaveRideTask(this, 0);
        String whirling = getString(2131952234);
        saveButton.setText(whirling);
        app.ui2.SessionManager recordingManager = app.ui2.SessionManager.getInstance();
        TaskDispatcher dispatcher = new TaskDispatcher(this, 4, task);
        new MultiTypeHolder(18).setSharingLocation(ShareMode.None);
        StopRideHandler stopHandler = new StopRideHandler(recordingManager, dispatcher);
        Context applicationContext = getApplicationContext();
        // Without an XertApp application context only the button change and sharing reset happen,
        // and nothing is stopped or queued.
        if (applicationContext instanceof XertApp) {
            XertApp app = (XertApp) applicationContext;
            app.ui2.SessionManager manager = stopHandler.presenter;
            TaskDispatcher callback = stopHandler.activity;
            StopRideHandler handler = new StopRideHandler(manager, callback);
            // Holding the saveInProgress lock, the flag is cleared, SaveEvent is posted and the
            // activity timers stop before any save step is queued.
            synchronized (app.activityRunning) {
                Context appContext = app.getApplicationContext();
                app.activityRunning.set(false);
                SaveEvent.bus.post(new SaveEvent());
                // The runner reports through a DeferredCallback that wraps the stop handler, whose
                // TaskDispatcher carries the SaveRideTask.
                StepRunner runner = new StepRunner(new DeferredCallback(8, handler));
                MainService service = MainService.getInstance();
                service.stopActivityTimers();
                // queue the "fit" and "activityData" steps
                synchronized (runner) {
                    runner.addStep("fit", new FitFileTask(app, appContext, runner, handler));
                    runner.addStep("activityData", new ActivityDataStep(runner, 0));
                }
            }
        }
    }
}
