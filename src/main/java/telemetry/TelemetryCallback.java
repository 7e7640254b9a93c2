package telemetry;

import org.json.JSONObject;

/** Told how a telemetry upload ended: the server's JSON answer, or the failure. */
public interface TelemetryCallback {
    void onResult(JSONObject response);

    void onFailure(Exception error);
}
