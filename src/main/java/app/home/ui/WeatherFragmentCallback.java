package app.home.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velvono.xertebc.weather.UnknownWeatherModel;
import com.velvono.xertebc.weather.WeatherModel;

import app.util.AppUtils;
import app.ui2.Utils;
import app.weather.WeatherResult;

/**
 * Shows a weather result on the weather tile, on the main thread. Unknown weather shows the
 * notice container; known weather hides it and shows conditions and temperature; radar frames
 * make the radar button live. A result that arrives after the fragment lost its view is dropped.
 */
public final class WeatherFragmentCallback {
    public final WeatherFragment fragment;
    public final int kind;

    public WeatherFragmentCallback(WeatherFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    public final void onWeather(final WeatherResult result) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> onWeather(result));
            return;
        }
        WeatherFragment fragment = this.fragment;
        if (fragment.getView() == null || fragment.weatherText == null || result == null || result.data == null) {
            return;
        }
        WeatherModel model = result.data.model;
        boolean unknown = model == null || model instanceof UnknownWeatherModel;
        if (fragment.weatherContainer != null) {
            fragment.weatherContainer.setVisibility(unknown ? View.VISIBLE : View.GONE);
        }
        if (model != null) {
            fragment.weatherText.setText(unknown ? model.conditions() : model.conditionsAndTemp());
        }
        // The grid's cells read the weather that came (the service's weather measurements).
        fragment.listenForMeasurementChanges(true);
        // Radar frames fetched after the screen opened make its radar button live, as onViewCreated does.
        if (!AppUtils.isRestricted() && AppUtils.hasFeature("weatherRadar") && result.data.getRadarFrames().size() > 0) {
            View radar = fragment.getView().findViewById(2131362613);
            radar.setVisibility(View.VISIBLE);
            Utils.onClick(radar, new WeatherFragmentAction(fragment, 1));
        }
    }
}
