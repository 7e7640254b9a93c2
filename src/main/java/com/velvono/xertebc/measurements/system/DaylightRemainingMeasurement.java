package com.velvono.xertebc.measurements.system;

import com.velvono.xertebc.measurements.Measurements;
import com.velvono.xertebc.measurements.PeriodicUpdateMeasurement;
import com.velvono.xertebc.weather.BaseWeatherModel;
import com.velvono.xertebc.weather.Weather;
import com.velvono.xertebc.weather.WeatherModel;

import java.util.Locale;

/**
 * Daylight left today: the weather's sunset less now, as hours and minutes ("7:48"); "0:00" after
 * sunset and "--" while no weather gives a sunset.
 */
public class DaylightRemainingMeasurement extends PeriodicUpdateMeasurement {
	public static final String ID = Measurements.uniqueId("System", "daylightRemaining");

	public DaylightRemainingMeasurement() {
		// Refresh every 60,000 ms, the figure's smallest step.
		super(60 * 1000L);
	}

	@Override
	public String getDisplayData() {
		WeatherModel model = Weather.instance().currentWeather();
		long sunset = model instanceof BaseWeatherModel ? ((BaseWeatherModel) model).sunsetTime() : 0L;
		if (sunset <= 0) {
			return "--";
		}
		long minutes = Math.max(0L, sunset - System.currentTimeMillis()) / 60000L;
		return String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60);
	}

	@Override
	public String getTitle() {
		return "DAYLIGHT";
	}
}
