/*
 * Shows a weather fragment in an auto-dimming activity. onCreate inflates the layout and swaps a
 * new WeatherFragment into content_container, the same view that getContentView returns. Each
 * onResume attaches the debug log to this activity with the current screen brightness and picks an
 * entry animation from the resume count. onPause clears the debug log's weak reference to the
 * activity.
 */
package com.velvono.xertebc.home.widgets;

import app.home.ui.WeatherFragment;

import android.os.Bundle;
import android.view.View;

import com.velvono.xertebc.R;

import debug.DebugLog;

import app.fragment.callbacks.FragmentTransactionHelper;

import java.lang.ref.WeakReference;

import app.ui3.AutoDimActivity;

public class WeatherActivity extends AutoDimActivity {

    /**
     * Counts onResume calls on this instance; only the value 1 gets different handling.
     */
    public int resumeCount = 0;

    @Override
    public View getContentView() {
        return findViewById(R.id.content_container);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.widget_weather_activity);
        WeatherFragment weatherFragment = new WeatherFragment();

        FragmentTransactionHelper transaction = new FragmentTransactionHelper(getFragmentManagerHost());
        transaction.replace(weatherFragment, R.id.content_container);
        transaction.commit(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.getInstance().attach(this, getScreenBrightness());
        resumeCount++;
        // Only the first resume uses the play/stay entrance; every later resume of the same
        // instance uses the orientation transition pair.
        if (resumeCount == 1)
            overridePendingTransition(R.anim.play_animation, R.anim.stay_animation);
        else
            overridePendingTransition(R.anim.orientation_transition, R.anim.orientation_transition_reverse);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((WeakReference) DebugLog.getInstance().activityRef).clear();
    }
}
