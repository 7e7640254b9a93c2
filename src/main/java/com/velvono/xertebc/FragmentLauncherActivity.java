/*
 * Picks a single fragment from an int extra on first creation and adds it to the activity's
 * content view. A missing extra gives the options page, which is built for the Options preferences
 * name.
 */
package com.velvono.xertebc;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Hosts one screen given by KEY_FRAGMENT: FRAGMENT_ABOUT shows the about page, FRAGMENT_OPTIONS
 * (and any other value) the options.
 */
public class FragmentLauncherActivity extends FragmentActivity {
    public static final String KEY_FRAGMENT = "fragment";
    public static final int FRAGMENT_ABOUT = 1;
    public static final int FRAGMENT_OPTIONS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        setContentView(root);
        // After recreation the fragment manager restores the fragment already added, so adding
        // another here would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        int which = getIntent().getIntExtra(KEY_FRAGMENT, FRAGMENT_OPTIONS);
        Fragment fragment = which == FRAGMENT_ABOUT ? AboutFragment.newInstance()
                : PreferenceFragmentStandalone.newInstance(DefaultParameters.OPTIONS);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
