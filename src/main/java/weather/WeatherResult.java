package weather;

import weather.model.DataField;

/** The stand-in weather the provider delivers when a fetch fails. */
public final class WeatherResult extends weather.result.WeatherResult {
    public WeatherResult(DataField data, int status) {
        super(data, status);
    }
}
