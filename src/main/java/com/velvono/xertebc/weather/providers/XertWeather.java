/*
 * Turns the weather service's JSON answer into a weather model and fetches the current conditions
 * for a location. The async getWeather asks XertAuthHelper for the weather at the location's
 * coordinates. Its callback either builds a XertWeatherModel and hands it, with the raw JSON, to
 * the listener on the main thread, or reports null for both. The sync getWeather builds the same
 * model from JSON already held, returning null for null or empty input.
 */
package com.velvono.xertebc.weather.providers;

import android.content.Context;
import android.location.Location;

import com.velvono.libxert.ICallback;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.MeasurementUtils;
import com.velvono.xertebc.weather.BaseWeatherModel;
import com.velvono.xertebc.weather.WeatherModel;
import com.velvono.xertebc.weather.WeatherProvider;
import com.velvono.xertebc.web_api_interface.XertAuthHelper;

import java.text.DateFormat;
import java.util.Date;

import org.json.JSONObject;

public class XertWeather implements WeatherProvider {

    /**
     * Reads every value once in the constructor, and the getters only return the stored fields, so
     * later edits to json are not reflected in them.
     */
    public static class XertWeatherModel extends BaseWeatherModel {
        public String description;
        public int temperature;
        public int wind_bearing;
        public int wind_speed;
        public int wind_gust;
        public long sunsetTime;
        public long sunriseTime;
        public long observedAtTime;
        /** The answer as the service sent it (with its radar_tiles, when there are any). */
        public final JSONObject json;

        public XertWeatherModel(JSONObject weather) {
            this.json = weather;
            // A missing temperature gives 1000, which callers can treat as no reading; the wind
            // bearing uses the same default below.
            this.temperature = weather.optInt("temp", 1000);

            // An absent or non-object "wind" is swapped for an empty object so the lookups below
            // fall back to their defaults instead of failing.
            JSONObject wind = weather.optJSONObject("wind");
            if (wind == null)
                wind = new JSONObject();

            this.wind_bearing = wind.optInt("bearing", 1000);
            this.wind_speed = (int) Math.round(wind.optDouble("speed", 0));
            // Gust defaults to the rounded speed, so with no gust given both end up equal after
            // msToKph; e.g. speed 4.6 rounds to 5 and gust also becomes 5.
            this.wind_gust = (int) Math.round(wind.optDouble("gust", this.wind_speed));

            this.description = weather.optString("description");
            weather.optString("location");

            // The service gives epoch seconds, and multiplying by 1000 stores milliseconds; a
            // missing value stays 0.
            this.sunriseTime = weather.optLong("sunrise", 0) * 1000;
            this.sunsetTime = weather.optLong("sunset", 0) * 1000;
            this.observedAtTime = weather.optLong("time", 0) * 1000;

            formatTime(this.sunriseTime);
            formatTime(this.sunsetTime);

            // msToKph runs after rounding, so it receives whole numbers.
            this.wind_speed = MeasurementUtils.msToKph(this.wind_speed);
            this.wind_gust = MeasurementUtils.msToKph(this.wind_gust);
        }

        /**
         * Returns "--" for zero or negative input; otherwise it multiplies by 1000 and formats the
         * result as a short time in the default locale.
         */
        public final String formatTime(long timeSeconds_1970) {

            if (timeSeconds_1970 > 0) {
                Date date = new Date(timeSeconds_1970 * 1000);
                DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
                return dateFormat.format(date);
            } else
                return "--";
        }

        @Override
        public String conditions() {
            return description;
        }

        @Override
        public int temperature() {
            return temperature;
        }

        @Override
        public int windBearing() {
            return wind_bearing;
        }

        @Override
        public int windSpeed() {
            return wind_speed;
        }

        @Override
        public int windGust() {
            return wind_gust;
        }

        @Override
        public long sunriseTime() { return sunriseTime; }

        @Override
        public long observedAtTime() { return observedAtTime; }

        @Override
        public long sunsetTime() {
            return sunsetTime;
        }
    }

    @Override
    public WeatherModel getWeather(JSONObject json) {
        // An empty object counts as no data, so callers get null rather than a model filled with
        // defaults.
        return (json == null || json.length() == 0) ? null : new XertWeatherModel(json);
    }

    @Override
    public void getWeather(Context context, Location location, Listener listener) {
        XertAuthHelper xertAuthHelper = new XertAuthHelper();
        xertAuthHelper.getCurrentWeather(context, location.getLatitude(), location.getLongitude(), new ICallback<JSONObject>() {
            @Override
            public void onResult(Exception ex, JSONObject json) {
                // A transport error or a missing body is reported as null weather and null JSON;
                // the listener is optional on this path.
                if (json == null || ex != null) {
                    if (listener != null) listener.didGetWeather(null, null);
                    return;
                }

                // Only responses flagged "success" build a model, delivered on the main thread.
                // Otherwise the listener, if set, gets null for both arguments.
                if (json.optBoolean("success")) {
                    WeatherModel weather = new XertWeatherModel(json);
                    final WeatherModel weather_as_final = weather;
                    MainThread.run(new Runnable() {
                        @Override
                        public void run() {
                            listener.didGetWeather(weather_as_final, json);
                        }
                    });
                } else if (listener != null) {
                    listener.didGetWeather(null, null);
                }
            }
        });
    }

    @Override
    public String identifier() {
        return "XertWeather";
    }
}
