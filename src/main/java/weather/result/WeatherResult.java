package weather.result;

import android.location.Location;

import weather.model.DataField;

/**
 * Weather that could not be fetched fresh: the data to show instead (may be null) and a status,
 * 1 while loading and 2 when unavailable (0: neither). Readings come from data, or are the
 * no-data values (1000 for temperatures) without it.
 */
public class WeatherResult extends DataField {
    public final DataField data;
    public final int status;

    public WeatherResult(DataField data, int status) {
        this.data = data;
        this.status = status;
    }

    @Override
    public Location getLocation() {
        return data == null ? null : data.getLocation();
    }

    @Override
    public long getTime() {
        return data == null ? 0L : data.getTime();
    }

    @Override
    public int getTemperature() {
        return data == null ? 1000 : data.getTemperature();
    }

    @Override
    public int getWindSpeed() {
        return data == null ? 0 : data.getWindSpeed();
    }

    @Override
    public int getMinTemperature() {
        return data == null ? 1000 : data.getMinTemperature();
    }

    @Override
    public int getMaxTemperature() {
        return data == null ? 1000 : data.getMaxTemperature();
    }

    @Override
    public String getDescription() {
        return data == null ? "" : data.getDescription();
    }
}
