/*
 * Supplies the display logic shared by weather models: wind, temperature, sun times, observation
 * time and a condition icon, all built from the raw WeatherModel accessors a subclass implements.
 * Wind values pass through convertWindSpeed and temperatures through MeasurementFormatter, so
 * display units follow those helpers. Sunrise and sunset default to 0 and feed both the formatted
 * times and the night test used to pick an icon.
 */
package com.velvono.xertebc.weather;

import com.velvono.xertebc.measurements.MeasurementFormatter;
import com.velvono.xertebc.pro.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseWeatherModel implements WeatherModel {

    // PRAGMA: - Public properties

    public String windSpeedString() {
        // Both strings use converted values, but the gust test below compares the raw values;
        // converted speed 10 with gust 16 gives "10 - 16", and with no gust just "10".
        int   speed = convertWindSpeed(windSpeed());
        int   gust = convertWindSpeed(windGust());
        String speedStr = String.format("%d", speed);
        String gustStr = String.format("%d", gust);
        if (windGust() != 0 && windGust() > windSpeed()) {
            return String.format("%s - %s", speedStr, gustStr);
        }
        return String.format("%s", speedStr);
    }

    public String compressedWindString() {
        int   speed = convertWindSpeed(windSpeed());
        int   gust = convertWindSpeed(windGust());
        String speedStr = String.format("%d", speed);
        String gustStr = String.format("%d", gust);
        String dirStr = String.format("%s", Weather.Wind.directionStringForBearing(windBearing()));
        if (gust != 0 && gust > speed) {
            // Integer division truncates, so converted speed 10 and gust 15 give 12, followed by
            // the direction text.
            int avg = (speed + gust) / 2;
            return String.format("%s %s", avg, dirStr);
        } else {
            return String.format("%s %s", speedStr, dirStr);
        }
    }

    public String windDirectionString() {
        return String.format("%s", Weather.Wind.directionStringForBearing(windBearing()));
    }

    public String tempString() {
        return MeasurementFormatter.temperatureString(temperature());
    }

    // These are time - not distance - so don't need km/mi switching
    public long sunriseTime() { return 0; };
    /**
     * Both return 0 unless a subclass overrides them; sunrise(), sunset() and the night test in
     * conditionsIcon all read them.
     */
    public long sunsetTime() { return 0; };

    public String sunset() {
        return timeFormatter.format(new Date(sunsetTime()));
    }

    public String sunrise() {
        return timeFormatter.format(new Date(sunriseTime()));
    }

    public String conditionsAndTemp() {
        String cond = conditions();
        String temp = tempString();
        if (cond == null || temp == null) {
            return "";
        }
        return String.format("%s %s%s", cond, temp, Weather.temperatureUnits());
    }

    public int conditionsIcon() {
        int res = R.drawable.ic_sunny;
        String conditions = conditions();
        if (conditions == null) {
            return res;
        }
        long sunSet = sunsetTime();
        long sunRise = sunriseTime();
        long time = System.currentTimeMillis();
        // True only when the current time is at or after sunsetTime() and before sunriseTime().
        boolean isNight = time >= sunSet && time < sunRise;
        String cond = conditions.toLowerCase();
        // The first matching keyword wins: "thunderstorms and rain" hits "rain" before "thunder"
        // and gets the rain icon, and any text containing "sun" is sunny whatever follows.
        if (cond.contains("sun")) {
            res = R.drawable.ic_weather_sunny;
        } else if (cond.contains("clear")) {
            if (isNight) {
                res = R.drawable.ic_weather_moon;
            } else {
                res = R.drawable.ic_weather_sunny;
            }
        } else if (cond.contains("cloudy")) {
            if (isNight) {
                res = R.drawable.ic_weather_moon;
            } else {
                res = R.drawable.ic_weather_cloudy;
            }
        } else if (cond.contains("fog")) {
            res = R.drawable.ic_weather_fog;
        } else if (cond.contains("rain") || cond.contains("drizzle")) {
            res = R.drawable.ic_weather_rain;
        } else if (cond.contains("snow")) {
            res = R.drawable.ic_weather_snow;
        } else if (cond.contains("lightning")
                || cond.contains("thunder")
                || cond.contains("storm")) {
            res = R.drawable.ic_weather_thunderstorm;
        } else {
            res = R.drawable.ic_weather_cloudy;
        }
        return res;
    }

    public String observedAtString() {
        long timeAt = observedAtTime();
        // A time of 0 means unknown and gives an empty string; otherwise the pattern is formatted
        // in the default locale.
        if (timeAt == 0) {
            return "";
        }
        DateFormat dateFormat = new SimpleDateFormat("MMM d h:mm a");
        return dateFormat.format(new Date(timeAt));
    }

    // PRAGMA: - Helpers.

    public DateFormat timeFormatter = DateFormat.getTimeInstance(SimpleDateFormat.SHORT);

    /**
     * Both wind strings pass speed and gust through this before display.
     */
    public final int convertWindSpeed(int kph) {
        return MeasurementFormatter.convertWindSpeed(kph);
    }

}
