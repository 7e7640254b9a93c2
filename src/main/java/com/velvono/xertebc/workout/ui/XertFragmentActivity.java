/*
 * Hosts a single fragment: onCreate sets the layout and, when z_2.c().b("fragment") returns an
 * object, adds it into container 2131362031, the same id that getContainerId reports. Custom
 * transition animations run when the activity resumes and when it finishes.
 */
package com.velvono.xertebc.workout.ui;

import android.os.Bundle;

import androidx.fragment.app.b_2;
import androidx.lifecycle.z_2;

import app.fragment.callbacks.FragmentManagerHost;
import app.fragment.callbacks.FragmentTransactionHelper;
import app.ui3.AutoDimActivity;

public class XertFragmentActivity extends AutoDimActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558453);
        b_2 fragment = (b_2)z_2.c().b("fragment");
        // With nothing returned, the layout is shown with no fragment added.
        if (fragment != null) {
            FragmentManagerHost manager = this.getFragmentManagerHost();
            FragmentTransactionHelper transaction = new FragmentTransactionHelper(manager);
            transaction.addFragment(fragment, 2131362031);
            transaction.commit(false);
        }

    }

    @Override
    public final int getContainerId() {
        return 2131362031;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.overridePendingTransition(2130771984, 2130771988);
    }

    @Override
    public final void finish() {
        super.finish();
        // The animations are set after super.finish so that they apply to this closing transition.
        this.overridePendingTransition(2130771985, 2130771989);
    }

    @Override
    public final void openDisplaySettings() {
    }
}
