/*
 * Exposes the current weather model's wind: speed as the display value and direction as the unit.
 * It also provides integer speed and bearing for the relative wind bearing tile. Availability
 * means Weather has a current model, and each accessor re-reads that model on every call.
 */
package com.velvono.xertebc.measurements.weather;

import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.measurements.Measurements;
import com.velvono.xertebc.weather.Weather;
import com.velvono.xertebc.weather.WeatherModel;

public class WindMeasurement extends Measurement {

    @Override
    public boolean isAvailable() {
        WeatherModel model = Weather.instance().currentWeather();
        return model != null;
    }
    
    @Override
    public String getDisplayData() {
        WeatherModel model = Weather.instance().currentWeather();
        if(model == null) {
            return "--";
        } else {
            return model.windSpeedString();
        }
    }
    
    @Override
    public String getUnit() {
        WeatherModel model = Weather.instance().currentWeather();
        // The unit slot also falls back to "--", so a missing model shows "--" in both slots.
        if(model == null) {
            return "--";
        } else {
            return model.windDirectionString();
        }
    }
        
    @Override
    public String getTitle() {
        return Measurements.title("Weather", "Wind");
    }
    
    public int windSpeed() {
        WeatherModel model = Weather.instance().currentWeather();
        if(model != null) {
            return model.windSpeed();
        } else {
            return 0;
        }
    }
    
    public int windBearing() {
        WeatherModel model = Weather.instance().currentWeather();
        if(model != null) {
            return model.windBearing();
        } else {
            // 0 is a real north bearing, not the 360 marker, so a missing model cannot be told
            // apart by value; isAvailable reports that case.
            return 0;
        }
        
    }
}
