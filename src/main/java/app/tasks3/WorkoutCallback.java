package app.tasks3;

import org.json.JSONObject;

/** Receives a loaded workout's details, or why loading failed. */
public interface WorkoutCallback {
    void onResult(JSONObject data);

    void onLoadFailure(Exception e);
}
