/*
 * Weather snapshot parsed once from a JSON object and exposed through the DataField getters,
 * constructed with code 2. The constructor reads temperature, wind, description and times. It
 * turns second timestamps into milliseconds and rounded wind figures into values multiplied by
 * 3.6. Missing fields fall back to 1000 or 0. Radar frames are not cached: getValues rebuilds them
 * from "radar_tiles" on every call, and hasValues goes through it. Current, minimum and maximum
 * temperature all return the same single reading.
 */
package app.weather.model;

import weather.model.DataField;

import android.location.Location;

import com.velvono.common.util.XertJSONObject;

import weather.RadarFrame;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WeatherReport extends DataField {
    public final int temperature;
    public final String description;
    /**
     * Falls back to 1000 when "bearing" is missing or the wind object is absent.
     */
    public final int windBearing;
    /**
     * Not final because the constructor assigns the rounded value first and the scaled value at
     * the end.
     */
    public int windSpeed;
    public int windGust;
    public final long sunriseMillis;
    public final long sunsetMillis;
    public final Location location;
    public final JSONObject json;
    public final long timeMillis;

    public WeatherReport(Location loc, JSONObject iconJSON) {
        super(2);
        this.location = loc;
        this.json = iconJSON;

        // Temperature, 1000 when the value is missing
        this.temperature = iconJSON.optInt("temp", 1000);

        // Wind information (scaling it from m/s to km/h)
        JSONObject wind = iconJSON.optJSONObject("wind");
        // A missing or non-object "wind" becomes an empty object, so the opt calls below return
        // their defaults.
        if (wind == null) { wind = new JSONObject(); }
        this.windBearing = wind.optInt("bearing", 1000);

        // Rounded to a whole number before scaling, e.g. 4.4 becomes 4.0.
        double speed = (int)Math.round(wind.optDouble("speed", 0.0D));
        this.windSpeed = (int)speed;
        // A missing gust falls back to the already rounded speed.
        int gust = (int)Math.round(wind.optDouble("gust", speed));
        this.windGust = gust;

        // Description and city name!
        this.description = iconJSON.optString("description");
        String city = iconJSON.optString("location");

        // Sunrise and sunset times!
        long sunrise = iconJSON.optLong("sunrise", 0L) * 1000L;
        long sunset = iconJSON.optLong("sunset", 0L) * 1000L;
        this.sunriseMillis = sunrise;
        this.sunsetMillis = sunset;
        this.timeMillis = iconJSON.optLong("time", 0L) * 1000L;

        // Formatting runs only for a positive sunrise time, since 0 marks a missing value.
        if (sunriseMillis > 0L) {
            Date date = new Date(sunrise * 1000L);
            // Format the sunrise time
            String str = DateFormat.getTimeInstance(3).format(date);
        }

        if (sunsetMillis > 0L) {
            Date date = new Date(sunset * 1000L);
            // Format the sunset time
            String str = DateFormat.getTimeInstance(3).format(date);
        }

        final double CONVERSION_FACTOR = 3.6;

        // The cast truncates the scaled value, e.g. speed 4 gives 14.4, stored as 14, and gust 7
        // gives 25.2, stored as 25.
        this.windSpeed = (int) (speed * CONVERSION_FACTOR);
        this.windGust  = (int) (gust * CONVERSION_FACTOR);
    }

    @Override
    public final long getSunriseTime() {
        return this.sunriseMillis;
    }

    @Override
    public final long getSunsetTime() {
        return this.sunsetMillis;
    }

    @Override
    public final int getTemperature() {
        return this.temperature;
    }

    /**
     * One reading serves as minimum, current and maximum alike.
     */
    @Override
    public final int getMinTemperature() {
        return this.temperature;
    }

    @Override
    public final int getMaxTemperature() {
        return this.temperature;
    }

    @Override
    public final int getWindSpeed() {
        return this.windSpeed;
    }

    @Override
    public final String getDescription() {
        return this.description;
    }

    @Override
    public final boolean hasValues() {
        // Parses the whole radar array again on each call just to test for emptiness.
        return this.getValues().size() > 0;
    }

    @Override
    public final Location getLocation() {
        return this.location;
    }

    @Override
    public final long getTime() {
        return this.timeMillis;
    }

    /**
     * Returns a new list on every call; if any element fails to parse, the frames already built
     * are discarded and an empty list is returned.
     */
    @Override
    public final ArrayList getValues() {
        ArrayList<RadarFrame> arrayList;
        JSONObject json = this.json;

        if (json.has("radar_tiles")) {
            try {
                JSONArray carbsArray = json.getJSONArray("radar_tiles");

                if (carbsArray != null) {
                    arrayList = new ArrayList<RadarFrame>();
                    int n = 0;

                    while (n < carbsArray.length()) {
                        JSONObject jsonObject = carbsArray.getJSONObject(n);
                        // A non-object element makes getJSONObject throw JSONException, which the
                        // catch below absorbs.
                        arrayList.add(new RadarFrame(new XertJSONObject(jsonObject)));
                        ++n;
                    }

                    return arrayList;
                }
            }
            catch (Exception ignored) {
            }
        }
        // Reached when "radar_tiles" is absent or parsing failed, so callers never get null.
        arrayList = new ArrayList<RadarFrame>();

        return arrayList;
    }
}
