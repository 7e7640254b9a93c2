/*
 * Clears stored ride state in a response handler's JSON object by removing a fixed list of keys.
 * It then writes back the start time given at construction, so of the listed keys only startTime
 * remains, holding the new value.
 */
package app.ui2;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultListener;

import org.json.JSONObject;

public final class RideStateReset implements ResultListener {
    public final long startTime;

    public RideStateReset(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public final void onResult(ResponseHandler resetParams) {
        String[] settings = {"startTime", "pauseTime", "totalStopTime", "activityStartingBatteryLevel", "activityLastBatteryLevel",
                "previousBatteryLevelTimestamp", "elevationGain", "preSessionDistance", "preSesssionXSS", "rideStartLocation",
                "notifiedIndoorOutdoorSwitch", "carCount", "carCountResetCount", "avgSpeedResetDistance", "avgSpeedResetTime"};
        int keyCount = settings.length;
        for (int i = 0; i < keyCount; i++) {
            // Removing an absent key does nothing. An exception, such as a target that is not a
            // JSONObject, ends the loop and leaves the later keys in place; the startTime write
            // still runs after it.
            try {
                String key = settings[i];
                ((JSONObject) resetParams.target).remove(key);
            }
            catch (Exception ignored) {
                break;
            }
        }
        resetParams.putLong(this.startTime, "startTime");
    }
}
