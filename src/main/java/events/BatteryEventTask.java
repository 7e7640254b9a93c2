package events;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultListener;

/**
 * A numbered value that can be stored in the settings: kind 1 is the battery level the activity
 * started at ("activityStartingBatteryLevel", 0 clears it); other kinds are not stored.
 */
public class BatteryEventTask extends app.events.BatteryEventTask implements ResultListener {

    public final int kind;

    public BatteryEventTask(int value, int kind) {
        super(value);
        this.kind = kind;
    }

    @Override
    public void onResult(ResponseHandler settings) {
        if (kind == 1) {
            settings.putInt("activityStartingBatteryLevel", value);
        }
    }
}
