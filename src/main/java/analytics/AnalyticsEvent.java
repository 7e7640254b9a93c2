package analytics;

import app.fragment.callbacks.ResponseHandler;
import app.model.realm.ResultCallback;
import app.model.realm.ResultListener;

/**
 * A settings edit carrying one string: kind 2 the activity name ("activityName"), 4 the cached
 * weather JSON ("weatherCache"), 6 the user's JSON ("userInfoJSON"), 8 the server path
 * ("serverPath").
 */
public class AnalyticsEvent implements ResultCallback, ResultListener {

    public final String value;
    public final int kind;

    public AnalyticsEvent(String value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onResult(ResponseHandler settings) {
        switch (kind) {
            case 2:
                settings.putString(value, "activityName");
                break;
            case 4:
                settings.putString(value, "weatherCache");
                break;
            case 6:
                settings.putString(value, "userInfoJSON");
                break;
            case 8:
                settings.putString(value, "serverPath");
                break;
            default:
                throw new IllegalArgumentException("Unknown setting kind " + kind);
        }
    }
}
