/*
 * Extends the measurement details screen with an action button and a mode label whose text follows
 * SessionManager's state. The listener is added in onResume and removed in onPause and again in
 * onDestroy. onStateChanged therefore refreshes the label only while the screen is resumed.
 */
package com.velvono.xertebc.home;

import app.home.ui.TimeDetailsTask;

import navigation.NavigationTarget;

import android.view.View;
import android.widget.TextView;

import com.velvono.xertebc.R;

import singleton.StringResources;

import app.ui2.SessionManager;
import app.ui2.StateListener;

/**
 * Measurement details screen with an action whose label follows the recording state.
 */

public class TimeMeasurementDetailsActivity extends MeasurementDetailsActivity implements StateListener {
    public static final int INITIAL_MODE = 0;
    public View actionView;
    public TextView modeLabel;
    public NavigationTarget dataSource;

    @Override
    public final int getLayoutResId() {
        return 2131558564;
    }

    @Override
    public final void onContentReady() {
        // dataSource is set before updateModeLabel reads it at the end of this method.
        dataSource = new NavigationTarget(11, SessionManager.getInstance());
        actionView = findViewById(R.id.timemeasurementdetails_action);
        modeLabel = findViewById(R.id.timemeasurementdetails_mode);
        StringResources.setOnClick(actionView, new TimeDetailsTask(this, 0));
        updateModeLabel();
    }

    public final void updateModeLabel() {
        dataSource.getClass();
        // States 2 and 3 share the first label and every other state value shows the second, both
        // upper-cased.
        if (SessionManager.getInstance().state == 2 ||
                SessionManager.getInstance().state == 3)
            modeLabel.setText(getString(2131952219).toUpperCase());
        else
            modeLabel.setText(getString(2131952148).toUpperCase());
    }

    @Override
    public final void onStateChanged(int newState, int oldState) {
        updateModeLabel();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SessionManager.getInstance().removeListener(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        SessionManager.getInstance().removeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        SessionManager.getInstance().addListener(this);
    }
}
