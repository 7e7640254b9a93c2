package api;

/**
 * A connection to the play-services APIs, as handed to the telemetry client; the app reads nothing
 * from it.
 */
public class ApiClient {
}
