package telemetry;

/** Options of the play-services telemetry client; none are set by the app. */
public final class TelemetryOptions {
}
