/*
 * Shows a full-screen live map. onCreate installs a CrashLogger as the default uncaught-exception
 * handler and sets a LiveMapFragment to center on the location, force a refresh and use map mode
 * 1. It swaps that fragment into the container and wires the back button to a DispatchTask.
 */
package com.velvono.xertebc.home;

import app.home.ui.CrashLogger;
import app.home.ui.DispatchTask;
import app.home.ui.LiveMapFragment;

import android.os.Bundle;

import com.velvono.xertebc.R;

import singleton.StringResources;

import app.fragment.callbacks.FragmentManagerHost;
import app.fragment.callbacks.FragmentTransactionHelper;

import app.ui3.AutoDimActivity;

public class XertMapActivity extends AutoDimActivity {
    public static final int INITIAL_FLAG = 0;
    public LiveMapFragment mapFragment;
    public boolean firstResume = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558454);
        // Unlike the recording-config screen, the handler is set on every create, not only on an
        // emulator.
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogger(3));
        LiveMapFragment fragment = new LiveMapFragment("");
        mapFragment = fragment;
        fragment.centerOnLocation = true;
        fragment.forceRefresh = true;
        fragment.mapMode = 1;
        FragmentManagerHost fragmentHost = getFragmentHost();
        FragmentTransactionHelper transaction = new FragmentTransactionHelper(fragmentHost);
        // replace, not add, puts this fragment in place of whatever already occupies the
        // container.
        transaction.replace(mapFragment, R.id.map_activity_fragment_container);
        transaction.commit(false);
        StringResources.setOnClick(findViewById(R.id.map_activity_back_button), new DispatchTask(9, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // firstResume lets the open transition play only on the first resume; later resumes skip
        // it.
        if (firstResume) {
            firstResume = false;
            overridePendingTransition(2130771984, 2130771988);
        }
    }
}
