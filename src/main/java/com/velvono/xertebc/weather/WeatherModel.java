/*
 * The contract for one weather observation: raw wind, temperature and time values plus display
 * strings built from them, as BaseWeatherModel provides.
 */
package com.velvono.xertebc.weather;

public interface WeatherModel {
    String observedAtString();
    long observedAtTime();
    String conditions();
    String conditionsAndTemp();
    int conditionsIcon();
    String sunrise();
    String sunset();
    int windBearing();
    int windSpeed();
    int windGust();
    String windSpeedString();  //speed [- gust]
    String windDirectionString();
    String compressedWindString(); //averaged if windGust > windSpeed
    int temperature();
    String tempString();
}
