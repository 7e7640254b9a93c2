package app.weather.data;

import java.util.ArrayList;
import java.util.List;

import com.velvono.xertebc.weather.WeatherModel;

/** Current conditions, with the radar frames (weather.RadarFrame, oldest first) when there are any. */
public final class WeatherData {
    public final WeatherModel model;
    public final List radarFrames;

    public WeatherData(WeatherModel model, List radarFrames) {
        this.model = model;
        this.radarFrames = radarFrames != null ? radarFrames : new ArrayList();
    }

    public final List getRadarFrames() {
        return this.radarFrames;
    }

    public final boolean hasRadar() {
        return !this.radarFrames.isEmpty();
    }
}
