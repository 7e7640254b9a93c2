package weather;

import app.home.ui.ResultConsumer;

/** A weather fetch, under the name the locality lookup uses. */
public final class WeatherRequest extends requests.WeatherRequest {
    public WeatherRequest(Object provider, ResultConsumer consumer) {
        super(provider, consumer);
    }
}
