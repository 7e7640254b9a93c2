/*
 * Receives a token string through ResultCallback and starts a PeriodStatsFetcher on a new
 * background thread, passing along the period bounds, owner screen, distance and activity tag
 * fixed at construction, so the HTTP request does not run on the thread that delivered the result.
 */
package app.ui2;

import app.sync2.AuthClient;
import callback.ResultCallback;

import kotlin.jvm.internal.Intrinsics;

public final class AuthTokenCallback implements ResultCallback {
    public final AuthClient session;
    public final long periodStart;
    public final long periodEnd;
    public final PeriodStatsActivity owner;
    public final double distance;
    public final String activityTag;

    public AuthTokenCallback(AuthClient authClient, long periodStart, long periodEnd, PeriodStatsActivity periodStatsActivity, double distance, String activityTag) {
        this.session = authClient;
        this.periodStart = periodStart;
        this.periodEnd = periodEnd;
        this.owner = periodStatsActivity;
        this.distance = distance;
        this.activityTag = activityTag;
    }

    @Override
    public final void onResult(Object result) {
        String str = (String) result;
        // The result must be a non-null String: null throws here, and a value of another type
        // already fails at the cast above.
        Intrinsics.checkNotNullParameter(str, "result");
        app.ui2.PeriodStatsFetcher task = new app.ui2.PeriodStatsFetcher(this.session, this.periodStart, this.periodEnd, str, this.owner, this.distance, this.activityTag);
        // Each delivered result creates its own thread, so repeated callbacks start independent
        // fetches.
        new Thread(task).start();
    }
}
