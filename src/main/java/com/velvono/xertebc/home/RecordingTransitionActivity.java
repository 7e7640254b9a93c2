/*
 * Shows a message from the launching intent's "message" extra, or empty text when it is null or
 * empty. On every resume it schedules a DispatchTask after the "delay" extra, which defaults to
 * 300.
 */
package com.velvono.xertebc.home;

import app.home.ui.DispatchTask;

import android.os.Bundle;
import android.widget.TextView;

import com.velvono.xertebc.R;

import app.monitor.ActivityBase;

import singleton.StringResources;

import app.util2.PermissionHelper;

public class RecordingTransitionActivity extends ActivityBase {
    public static final int DEFAULT_DELAY_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558651);
        String message = getIntent().getStringExtra("message");
        ((TextView) findViewById(R.id.transition_textview_message))
                .setText(StringResources.isNullOrEmpty(message) ? "" : message);
    }

    @Override
    public final void onResume() {
        super.onResume();
        overridePendingTransition(2130771982, 2130771987);
        long delay = getIntent().getLongExtra("delay", 300L);
        PermissionHelper.runDelayed(new DispatchTask(7, this), delay);
    }

    @Override
    public final void onBackPressed() {
    }
}
