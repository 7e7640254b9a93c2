package app.activities.data;

import java.util.Date;

import app.trainer.Activity2;
import data.store.DateProvider;

/**
 * A recorded activity in the dashboard list: its name, when it was recorded, and its upload
 * state (1 uploading, 2 waiting, 3 done, -2 failed with the message resource named by
 * statusMessageKey).
 */
public final class ActivityItem implements DateProvider {
    public final Activity2 record;
    public String name;
    public long timestamp;
    public int status;
    public String statusMessageKey;

    public ActivityItem(Activity2 record, String name, long timestamp, int status) {
        this.record = record;
        this.name = name;
        this.timestamp = timestamp;
        this.status = status;
    }

    @Override
    public final Date getCurrentDate() {
        return new Date(this.timestamp);
    }
}
