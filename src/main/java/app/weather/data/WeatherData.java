package app.weather.data;

import java.util.ArrayList;
import java.util.List;

import com.velvono.xertebc.weather.WeatherModel;

/** Current conditions, with the radar frames (image URLs, oldest first) when there are any. */
public final class WeatherData {
    public final WeatherModel model;
    public final List<String> radarFrames;

    public WeatherData(WeatherModel model, List<String> radarFrames) {
        this.model = model;
        this.radarFrames = radarFrames != null ? radarFrames : new ArrayList<String>();
    }

    public final List<String> getRadarFrames() {
        return this.radarFrames;
    }

    public final boolean hasRadar() {
        return !this.radarFrames.isEmpty();
    }
}
