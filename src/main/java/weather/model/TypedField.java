/*
 * Reading with no data of its own, whose constructor hands its code to DataField(int): 2 gives
 * store a short time format for formatSunrise/formatSunset, and any other code gives a
 * case-insensitive string map. getType is 0, so write uses the one-byte paths, and the null
 * description makes toDisplayString return "" and getIconResource return empty.
 */
package weather.model;

import android.location.Location;

public final class TypedField extends DataField implements WeatherField {
    public String text;

    public TypedField(int type) {
        super(type);
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public Location getLocation() {
        return null;
    }

    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public int getTemperature() {
        return 0;
    }

    @Override
    public int getWindSpeed() {
        return 0;
    }

    @Override
    public int getMinTemperature() {
        return 0;
    }

    @Override
    public int getMaxTemperature() {
        return 0;
    }

    @Override
    public double getScale() {
        return 1;
    }

    @Override
    public double getOffset() {
        return 0;
    }

    @Override
    public String getDescription() {
        return null;
    }
}
