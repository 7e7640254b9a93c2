package weather.model;

/**
 * Marks the weather data fields.
 */
public interface WeatherField {
}
