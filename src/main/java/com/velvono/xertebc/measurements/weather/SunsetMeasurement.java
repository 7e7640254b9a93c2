/*
 * Shows the sunset time from the current weather model, split into clock digits and an AM/PM unit
 * through TimeOfDayMeasurement's static formatters, with "--" when no model is loaded. The
 * constructor sets a one-day (86,400,000 ms) refresh period.
 */
package com.velvono.xertebc.measurements.weather;

import com.velvono.xertebc.measurements.Measurements;
import com.velvono.xertebc.measurements.PeriodicUpdateMeasurement;
import com.velvono.xertebc.measurements.system.TimeOfDayMeasurement;
import com.velvono.xertebc.weather.Weather;
import com.velvono.xertebc.weather.WeatherModel;

public class SunsetMeasurement extends PeriodicUpdateMeasurement {
	public static final String ID = Measurements.uniqueId("Weather", "Sunset");


    public SunsetMeasurement() {
        super(24 * 60 * 60 * 1000L); // update once a day
    }

    
    public final String sunsetTime() {
        WeatherModel model = Weather.instance().currentWeather();
        if(model != null) {
        	return model.sunset();
        } else {
        	return "--";
        }
    }
    
    public final String timeString() {
    	return TimeOfDayMeasurement.formattedTime(sunsetTime());
    }
        
    @Override
    public String getDisplayData() {
    	return timeString();
    }
    
    @Override
    public String getUnit() {
    	// The unit is derived from the raw model string rather than the trimmed display text, so
    	// the AM/PM marker is still there to extract.
    	return TimeOfDayMeasurement.formattedUnit(sunsetTime());
    }
    
    @Override
    public String getTitle() {
        return "Sunset";
    }
}
