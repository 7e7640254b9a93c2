package app.weather;

import android.location.Location;

import com.velvono.xertebc.weather.UnknownWeatherModel;
import com.velvono.xertebc.weather.Weather;
import com.velvono.xertebc.weather.WeatherModel;
import com.velvono.xertebc.weather.providers.XertWeather;

import app.home.ui.WeatherFragmentCallback;
import app.location.LocationTracker;
import app.weather.data.WeatherData;
import app.weather.model.WeatherReport;
import location.RiderWeatherProvider;

/**
 * Weather for the screens, fetched through the app's weather service for the given location. The
 * last fetched model stays in cache so screens without a location can still show it.
 */
public final class WeatherManager {
    public static WeatherManager instance;
    public Location location;
    public WeatherResult weather;
    public WeatherModel cache;

    public static WeatherManager getInstance() {
        if (instance == null) {
            instance = new WeatherManager();
        }
        return instance;
    }

    /** The cached model as a result, or null when nothing was fetched yet. */
    public static WeatherResult fromCache(WeatherModel cache) {
        if (cache == null) {
            return null;
        }
        return new WeatherResult(new WeatherData(cache, null), 2);
    }

    /** "No location" conditions, shown until a fetch succeeds. */
    public final WeatherData getDefaultData() {
        return new WeatherData(new UnknownWeatherModel(1, Weather.instance().context), null);
    }

    public final WeatherData getWeatherData() {
        WeatherResult result = this.weather;
        return result != null ? result.data : null;
    }

    /**
     * The radar frames of a fetched answer, which also become the location provider's report, where
     * the radar screen reads them; null without an answer.
     */
    private java.util.List radarFrames(WeatherModel model) {
        if (!(model instanceof XertWeather.XertWeatherModel)) {
            return null;
        }
        WeatherReport report = new WeatherReport(this.location, ((XertWeather.XertWeatherModel) model).json);
        RiderWeatherProvider.getInstance().result = report;
        return report.getValues();
    }

    /**
     * Fetches for the location tracker's current fix, else this.location (force skips the
     * service's interval), and tells callback.
     */
    public final void fetch(boolean force, final WeatherFragmentCallback callback) {
        Location fix = LocationTracker.getInstance().getLastLocation();
        if (fix != null) {
            this.location = fix;
        }
        Weather service = Weather.instance();
        service.location = this.location;
        service.getWeather(force, model -> {
            WeatherResult result;
            if (model instanceof UnknownWeatherModel && this.cache != null) {
                result = fromCache(this.cache);
            } else {
                if (!(model instanceof UnknownWeatherModel)) {
                    this.cache = model;
                }
                result = new WeatherResult(new WeatherData(model, radarFrames(model)),
                        model instanceof UnknownWeatherModel ? 1 : 0);
            }
            this.weather = result;
            if (callback != null) {
                callback.onWeather(result);
            }
        });
    }
}
