/*
 * A weather source that fetches asynchronously for a location, reports a model plus raw JSON,
 * rebuilds a model from stored JSON, and names itself so Weather can match cache entries.
 */
package com.velvono.xertebc.weather;

import android.content.Context;
import android.location.Location;

import org.json.JSONObject;

public interface WeatherProvider {
    interface Listener {
        void didGetWeather(WeatherModel weather, JSONObject response);
    }
    String identifier();
    void getWeather(Context context, Location location, Listener listener);
    WeatherModel getWeather(JSONObject response);
}
