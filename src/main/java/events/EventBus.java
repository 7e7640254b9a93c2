package events;

import android.util.Log;

import org.json.JSONObject;

import app.head2head.AthleteSource;
import app.head2head.Head2HeadFeed;
import app.session.SessionManager;
import app.trainer.WorkoutController;
import telemetry.TelemetryCallback;

/**
 * The answer to one telemetry report of a ride (sent at sentAt): the server's head-to-head part
 * goes to the session's athlete source, which shows the other riders. A failed report is only
 * logged; the next report tries again.
 */
public final class EventBus implements TelemetryCallback {
    private static final String TAG = "Telemetry";
    public final WorkoutController controller;
    public final long sentAt;

    public EventBus(WorkoutController controller, long sentAt) {
        this.controller = controller;
        this.sentAt = sentAt;
    }

    @Override
    public void onResult(JSONObject response) {
        AthleteSource athletes = SessionManager.getInstance().getCurrentSession().getAthleteSource();
        if (response != null && response.has("head2head") && athletes instanceof Head2HeadFeed) {
            ((Head2HeadFeed) athletes).loadHead2Head(response);
        }
    }

    @Override
    public void onFailure(Exception error) {
        Log.w(TAG, "telemetry report failed", error);
    }
}
