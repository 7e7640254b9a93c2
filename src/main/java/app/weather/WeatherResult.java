package app.weather;

import app.weather.data.WeatherData;

/** Weather handed to the screens, and where it came from: 0 fetched, 1 default, 2 cached. */
public final class WeatherResult {
    public final WeatherData data;
    public final int source;

    public WeatherResult(WeatherData data, int source) {
        this.data = data;
        this.source = source;
    }
}
