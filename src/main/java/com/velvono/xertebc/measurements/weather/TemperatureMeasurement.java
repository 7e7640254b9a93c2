/*
 * Shows the air temperature string from the current weather model, or "--" when none is loaded.
 * The unit letter is chosen from the user's imperial setting, and the MainService argument is
 * accepted but not stored.
 */
package com.velvono.xertebc.measurements.weather;

import com.velvono.common.user.XertUser;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.weather.Weather;
import com.velvono.xertebc.weather.WeatherModel;

public class TemperatureMeasurement extends Measurement {
    public TemperatureMeasurement(MainService mainService) {
    }
    
    @Override
    public String getDisplayData() {
        WeatherModel model = Weather.instance().currentWeather();
        if(model != null) {
            return model.tempString();
        } else {
            return "--";
        }
    }
    
    @Override
    public String getUnit() {
    	// Only the label follows this setting; the number is whatever tempString returns, with no
    	// conversion in this class.
    	if(XertUser.instance().showsImperial()) {
    		return "F";
    	} else {
    		return "C";
    	}
    }
    
    @Override
    public String getTitle() {
        return "Temperature";
    }
}
