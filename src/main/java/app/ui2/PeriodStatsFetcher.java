/*
 * Runs on a background thread and fetches period statistics from the server named in
 * session.serverUrl. The request goes to the oauth/period_statistics path, with periodStart and
 * periodEnd as the period and before query parameters, the user headers from UserSession and the
 * token as a bearer Authorization header. The response body text is posted to the owner's activity
 * UI thread in a SummaryResultTask, together with distance and activityTag.
 */
package app.ui2;

import app.recording.display.RecordingDisplayConfig;
import app.sync2.AuthClient;
import http.HttpExecutor;
import http.HttpRequest;
import http.HttpUrl;
import http.ResponseBody;
import http.UrlBuilder;
import user.UserSession;

import kotlin.jvm.internal.Intrinsics;

public final class PeriodStatsFetcher implements Runnable {
    public final AuthClient session;
    public final long periodStart;
    public final long periodEnd;
    public final String token;
    public final PeriodStatsActivity owner;
    public final double distance;
    public final String activityTag;

    public PeriodStatsFetcher(AuthClient authClient, long periodStart, long periodEnd, String token, PeriodStatsActivity periodStatsActivity, double distance, String activityTag) {
        this.session = authClient;
        this.periodStart = periodStart;
        this.periodEnd = periodEnd;
        this.token = token;
        this.owner = periodStatsActivity;
        this.distance = distance;
        this.activityTag = activityTag;
    }

    @Override
    public final void run() {
        HttpExecutor client = new HttpExecutor();
        // Strip the 8-character "https://" prefix to get the host
        String substring = this.session.serverUrl.substring(8);
        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
        UrlBuilder urlBuilder = new UrlBuilder();
        urlBuilder.scheme("https");
        urlBuilder.host(substring);
        // The 5 here and the 17 below equal the lengths of "oauth" and "period_statistics".
        urlBuilder.addPathSegment("oauth", 0, 5, false, false);
        urlBuilder.addPathSegment("period_statistics", 0, 17, false, false);
        // Both bounds are sent as decimal text, so a periodStart of 1700000000 becomes
        // period=1700000000.
        urlBuilder.addQueryParameter("period", "" + this.periodStart);
        urlBuilder.addQueryParameter("before", "" + this.periodEnd);
        HttpUrl url = urlBuilder.build();
        UserSession userSession = UserSession.getInstance();
        RecordingDisplayConfig requestBuilder = new RecordingDisplayConfig(5);
        userSession.addUserHeaders(requestBuilder);
        requestBuilder.primaryGauges = url;
        requestBuilder.putValue("Authorization", "Bearer " + this.token);
        HttpRequest request = new HttpRequest(requestBuilder);
        try {
            ResponseBody responseBody = client.newCall(request).execute().body;
            // A null body throws here and ends in the catch below, so nothing is posted to the UI.
            Intrinsics.checkNotNull(responseBody);
            String summary = responseBody.string();
            // The result is posted to the UI thread because this code runs on the thread started
            // by AuthTokenCallback.
            this.owner.getActivity().runOnUiThread(new SummaryResultTask(this.owner, summary, this.distance, this.activityTag));
        } catch (Exception e) {
            // Any exception from the call or from reading the body ends the task quietly, and the
            // owner gets no result.
            e.toString();
        }
    }
}
