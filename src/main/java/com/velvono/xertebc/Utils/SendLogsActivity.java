/*
 * Opens the stop_activity layout and places a new SyncFragment into its container. It does this
 * through a FragmentTransactionHelper built on the activity's fragment manager host, then commits
 * the transaction.
 */
package com.velvono.xertebc.Utils;

import android.os.Bundle;

import com.velvono.xertebc.R;

import app.fragment.callbacks.FragmentManagerHost;
import app.fragment.callbacks.FragmentTransactionHelper;

import app.monitor.ActivityBase;

import app.ui3.SyncFragment;

public class SendLogsActivity extends ActivityBase {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.stop_activity);
        FragmentManagerHost manager = getFragmentManagerHost();
        // getClass() here throws NullPointerException straight away if no host was returned.
        manager.getClass();
        FragmentTransactionHelper fragmentTransaction = new FragmentTransactionHelper(manager);
        fragmentTransaction.setFragment(new SyncFragment(), R.id.stop_fragment_container);
        fragmentTransaction.commit(false);
    }
}
