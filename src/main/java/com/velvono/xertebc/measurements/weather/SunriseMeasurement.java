/*
 * Shows today's sunrise time from the current weather model, split like the time-of-day tile into
 * clock digits and an AM/PM unit. It refreshes on a one-day period and falls back to "--" when no
 * weather model is loaded.
 */
package com.velvono.xertebc.measurements.weather;

import com.velvono.xertebc.measurements.Measurements;
import com.velvono.xertebc.measurements.PeriodicUpdateMeasurement;
import com.velvono.xertebc.measurements.system.TimeOfDayMeasurement;
import com.velvono.xertebc.weather.Weather;
import com.velvono.xertebc.weather.WeatherModel;

public class SunriseMeasurement extends PeriodicUpdateMeasurement {
	public static final String ID = Measurements.uniqueId("Weather", "Sunrise");
        
    public SunriseMeasurement() {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms.
        super(24 * 60 * 60 * 1000L); // update once a day
    }
        
    public final String sunriseTime() {
        WeatherModel model = Weather.instance().currentWeather();
        if(model != null) {
        	return model.sunrise();
        } else {
        	return "--";
        }
    }
    
    public final String timeString() {
    	// With no weather, the "--" fallback contains no space, so formattedTime returns it
    	// unchanged in 12-hour mode.
    	return TimeOfDayMeasurement.formattedTime(sunriseTime());
    }
    
    @Override
    public String getUnit() {
    	return TimeOfDayMeasurement.formattedUnit(sunriseTime());
    }
        
    @Override
    public String getDisplayData() {
    	return timeString();
    }
    
    @Override
    public String getTitle() {
        return "Sunrise";
    }
}
