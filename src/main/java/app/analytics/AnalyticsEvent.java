package app.analytics;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultCallback;
import app.model.realm.ResultListener;

/**
 * A settings edit carrying one string. kind 2 stores it as "activityName", kind 5 as
 * "workoutFilter"; kind 7 records that the step the string names was completed (a true flag
 * under that name).
 */
public class AnalyticsEvent implements ResultCallback, ResultListener {
    public final String value;
    public final int kind;

    public AnalyticsEvent(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void onResult(ResponseHandler settings) {
        switch (this.kind) {
            case 2:
                settings.putString(this.value, "activityName");
                break;
            case 5:
                settings.putString(this.value, "workoutFilter");
                break;
            default:
                settings.putBoolean(this.value, true);
                break;
        }
    }
}
