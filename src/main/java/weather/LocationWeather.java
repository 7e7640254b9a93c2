package weather;

import android.location.Location;

import java.util.concurrent.atomic.AtomicBoolean;

import app.home.ui.ResultConsumer;
import app.util2.PermissionHelper;
import app.weather.model.WeatherReport;
import device.DeviceInfo;
import weather.model.DataField;

/**
 * The weather where the rider is, as fetched for a location: the latest result (a report, or a
 * stand-in when the fetch failed), when it came, and whether a fetch is running.
 */
public class LocationWeather {
    public final AtomicBoolean loading = new AtomicBoolean(false);
    /** The latest result handed out; null before the first fetch ends. */
    public DataField result;
    /** The latest fetched report; a failed fetch keeps the previous one. */
    public DataField weather;
    /** When result was last fetched (ms since the epoch; 0 for never). */
    public long updatedAt;
    /** Where the rider is, as last reported; null until a fix arrives. */
    public Location location;
    public DeviceInfo deviceInfo;

    /** What to show when a fetch fails: the last fetched report, or null for no data. */
    public DataField fallbackData() {
        return this.weather;
    }

    /**
     * Keeps a fetched report as the provider's weather, tells the home screen's listeners, and
     * hands result to consumer (when there is one) on the main thread.
     */
    public static void deliver(LocationWeather provider, ResultConsumer consumer, DataField result) {
        if (result instanceof WeatherReport) {
            provider.weather = result;
            app.location.CurrentConditions.getInstance().publish(result);
        }
        if (consumer != null) {
            PermissionHelper.runOnMainThread(() -> consumer.accept(result));
        }
    }
}
