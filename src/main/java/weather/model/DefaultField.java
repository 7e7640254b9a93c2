/*
 * Fixed placeholder reading named "Default": every measurement is zero or null, the description is
 * "N/A", and scale 1 with offset 0 leaves values unscaled. It is built through DataField(0), so
 * store is a case-insensitive string map for putString/getString, and type 7 makes write send a
 * null value as one zero byte.
 */
package weather.model;

import android.location.Location;

public final class DefaultField extends DataField implements WeatherField {
    public String defaultValue = "*";

    public DefaultField() {
        super(0);
    }

    @Override
    public String getName() {
        return "Default";
    }

    @Override
    public int getType() {
        return 7;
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
        return "N/A";
    }
}
