/*
 * Shows a radar map slideshow for the rider's current weather. launch records in the intent
 * whether the parent is one of three recording-related screens, onCreate copies that flag into
 * useRecordingBrightness, and getScreenBrightness uses it to choose between the saved
 * "xertScreenBrightness" setting and 0. The map fragment gets the current location, the forecast
 * values and a callback only when current weather exists; it is added to frag1 in either case.
 */
package com.velvono.xertebc.weather.ui;

import app.home.ui.MultiCallback;

import weather.model.DataField;

import route.tracking.AppSettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvono.xertebc.R;
import com.velvono.xertebc.home.MeasurementDetailsActivity;
import com.velvono.xertebc.home.RecordingActivity;
import com.velvono.xertebc.home.widgets.WeatherActivity;

import location.RiderWeatherProvider;

import app.fragment.callbacks.HostActivity;
import app.fragment.callbacks.FragmentTransactionHelper;

import app.map.SlideshowMapFragment;

import singleton.StringResources;

import app.home.DispatchRunnable;

import logging.Logger2;

import app.ui3.AutoDimActivity;

import java.util.ArrayList;

public class WeatherRadarActivity extends AutoDimActivity {

    public SlideshowMapFragment radarFragment;

    public TextView statusText;
    /**
     * Set once in onCreate from the intent; stays false when the extra is absent.
     */
    public boolean useRecordingBrightness = false;

    @Override
    public int getScreenBrightness() {
        // Example: launched from RecordingActivity gives the stored "xertScreenBrightness" value;
        // launched from any other activity gives 0.
        return useRecordingBrightness ? AppSettings.getInstance().getSettings().getInt("xertScreenBrightness") : 0;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.orientation_transition, R.anim.orientation_transition_reverse);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.init();

        setContentView(R.layout.weather_radar_screen);
        useRecordingBrightness = getIntent().getBooleanExtra("useRecordingScreenBrightness", false);
        statusText = (TextView)findViewById(R.id.radarHeader);
        // The header starts blank; nothing else in this class writes to it.
        statusText.setText("");
        View backText = findViewById(R.id.returnToRecording);
        DispatchRunnable click = new DispatchRunnable(4, this);
        StringResources.bindClick(backText, click);
        RiderWeatherProvider loc = RiderWeatherProvider.getInstance();
        DataField weatherLoc = loc.getCurrent();
        // Stays null when there is no current weather or it has no values, in which case the
        // fragment below is added with no location, items or callback.
        ArrayList forecasts = null;
        if (weatherLoc != null)
            forecasts = weatherLoc.getValues();
        radarFragment = new SlideshowMapFragment();

        if(forecasts != null) {
            radarFragment.lastLocation = weatherLoc.getLocation();
            radarFragment.items = forecasts;
            radarFragment.callback = new MultiCallback(27, this);
        }

        FragmentTransactionHelper transaction = new FragmentTransactionHelper(getFragmentManagerHost());
        // Uses add rather than replace, so the fragment goes into frag1 alongside whatever is
        // already there.
        transaction.add(R.id.frag1, radarFragment, null, 1);

        transaction.commit(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.play_animation, R.anim.stay_animation);
    }

    /**
     * Starting the activity through this helper is what sets the brightness extra; an intent built
     * elsewhere without it falls back to false.
     */
    public static void launch(android.app.Activity parent) {
        Intent intent = new Intent(parent, WeatherRadarActivity.class);
        // screens shown while recording keep the recording screen brightness
        boolean isWeatherHost = (parent instanceof WeatherActivity || parent instanceof RecordingActivity || parent instanceof MeasurementDetailsActivity);

        // Example: a parent of WeatherActivity puts true; a parent of any other class puts false.
        intent.putExtra("useRecordingScreenBrightness", isWeatherHost);
        parent.startActivity(intent);
    }
}
