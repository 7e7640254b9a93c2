/*
 * Callback through which Weather hands over a WeatherModel, real or unknown.
 */
package com.velvono.xertebc.weather;

public interface WeatherListener {
    void didGetWeather(WeatherModel weather);
}
