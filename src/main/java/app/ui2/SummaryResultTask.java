/*
 * Runs on the UI thread with the fetched summary. It passes the distance and summary to the
 * owner's logValue, then sets the activity's result to code 123 with a new Intent filled in by
 * writeExtras.
 */
package app.ui2;

import android.app.Activity;
import android.content.Intent;

public final class SummaryResultTask implements Runnable {
    public final PeriodStatsActivity owner;
    public final String summary;
    public final double distance;

    public SummaryResultTask(PeriodStatsActivity periodStatsActivity, String summary, double distance, String activityTag) {
        this.owner = periodStatsActivity;
        this.summary = summary;
        this.distance = distance;
    }

    @Override
    public final void run() {
        PeriodStatsActivity periodStatsActivity = this.owner;
        periodStatsActivity.logValue(this.distance, this.summary);
        Activity activity = periodStatsActivity.getActivity();
        Intent data = new Intent();
        periodStatsActivity.writeExtras(data);
        activity.setResult(123, data);
    }
}
