/*
 * Shows weather details: a recording-data grid built from the weather panel's cell config, plus a
 * header with conditions, icon and observation time, and a notice for when weather is unavailable.
 * Each onResume requests weather with a forced update and applies the result on the main thread.
 * An unknown result shows the notice; any other result fills the header, hides the notice and
 * refreshes the grid values. The back button and the system back press both pop this fragment from
 * a XertBaseActivity host.
 */
package com.velvono.xertebc.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvono.xertebc.UI.HandlesBackPressFragment;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.UI.XertBaseActivity;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.Permissions;
import com.velvono.xertebc.home.panels.DataGridPanel;
import com.velvono.xertebc.home.panels.RecordingDataFragment;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.weather.UnknownWeatherModel;
import com.velvono.xertebc.weather.Weather;
import com.velvono.xertebc.weather.WeatherModel;

public class WeatherFragment extends RecordingDataFragment implements HandlesBackPressFragment {

    public WeatherFragment() {
        // Passes an empty identifier and no listener, so taps on weather cells have no tap
        // callback here.
        super("", DataGridPanel.weatherDetails().cellConfig(), null);
    }

    public View weatherUnavailableView;
    public TextView weatherUnavailableNotice;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        weatherUnavailableView = view.findViewById(R.id.weatherUnavailableView);
        weatherUnavailableNotice = view.findViewById(R.id.weatherUnavailableNotice);

        View backButton = view.findViewById(R.id.weatherBackButton);
        UI.onClick(backButton, new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    /**
     * With any other kind of host activity, dismiss does nothing.
     */
    public final void dismiss() {
        if (getActivity() instanceof XertBaseActivity) {
            ((XertBaseActivity)getActivity()).popFragment();
        }
    }

    // Key down handling

    @Override
    public boolean handleBackPress() {
        dismiss();
        // Reports the back press as handled even when dismiss could not pop anything.
        return true;
    }

    // Updating

    @Override
    public void onResume() {
        super.onResume();
        // Every resume forces a fresh weather request instead of accepting a cached result.
        update(true);
    }

    public final void update(boolean forceUpdate) {
        fetchWeather(forceUpdate);
    }

    public final void fetchWeather(boolean forceUpdate) {
        Weather.instance().getWeather(forceUpdate, (WeatherModel model) -> {
            // Results are moved to the main thread before any views are touched.
            MainThread.run(new Runnable() {
                @Override
                public void run() {
                    // The fragment's view may be gone by the time the result arrives; in that case
                    // the result is dropped.
                    if (null == getView()) {
                        return;
                    }

                    // An unknown result returns early, so the notice stays visible and the grid
                    // values are not refreshed.
                    if (model instanceof UnknownWeatherModel) {
                        UnknownWeatherModel unknownWeatherModel = (UnknownWeatherModel)model;
                        UI.setVisibility(weatherUnavailableView, true);
                        // The notice text changes only when basic location permissions are
                        // granted; reason 2 selects the no-network text, reason 1 the no-location
                        // text, and any other reason leaves the existing text.
                        if (checkLocationServices()) {
                            switch (unknownWeatherModel.reason()) {
                                // no network
                                case 2:
                                    weatherUnavailableNotice.setText(getString(R.string.weatherUnavailableNoNetwork));
                                    break;
                                // no location
                                case 1:
                                    weatherUnavailableNotice.setText(getString(R.string.weatherUnavailableNoLocation));
                                    break;
                            }
                        }
                        return;
                    }

                    // A null model skips the header but still falls through to hide the notice and
                    // refresh the grid.
                    if (null != model) {
                        TextView conditionsLabel = getView().findViewById(R.id.weatherConditionsLabel);
                        if (null != conditionsLabel) {
                            conditionsLabel.setText(model.conditionsAndTemp());
                            ImageView imageView = getView().findViewById(R.id.weatherConditionsIcon);
                            if (null != imageView) {
                                int icon = model.conditionsIcon();
                                // An icon id of 0 means no icon; INVISIBLE hides the image but
                                // keeps its space in the layout.
                                if (icon != 0) {
                                    imageView.setVisibility(View.VISIBLE);
                                    imageView.setImageResource(icon);
                                }
                                else {
                                    imageView.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                        TextView timeLabel = getView().findViewById(R.id.weatherTimeLabel);
                        if (null != timeLabel) {
                            View observedAtView = getView().findViewById(R.id.weatherObservedAtView);
                            String observedAt = model.observedAtString();
                            // A null or empty observation time hides the whole observed-at row
                            // with GONE, so it takes no space.
                            if (null != observedAt && !observedAt.isEmpty()) {
                                observedAtView.setVisibility(View.VISIBLE);
                                timeLabel.setText(observedAt);
                            } else {
                                observedAtView.setVisibility(View.GONE);
                            }
                        }
                    }

                    UI.setVisibility(weatherUnavailableView, false);
                    updateValues(); // update rest of the measurements UI
                }
            });
        });
    }

    /**
     * Only the basic location permissions are checked; whether device location services are
     * switched on is not checked here.
     */
    public final boolean checkLocationServices() {
        return Permissions.haveBasicLocationPermissions(getActivity());
    }

    @Override
    public int fragmentResourceId() {
        // Supplies the weather layout in place of the base grid fragment's layout.
        return R.layout.fragment_weather;
    }
}
