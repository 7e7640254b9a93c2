package app.activities.data;

import java.util.Date;

import data.store.DateProvider;
import data.store.TransientItem;
import model.RideSummary;

/**
 * A ride saved on the device, in the dashboard list: its record (tag, name, start), name, when it
 * was recorded, and its upload state (1 uploading, 2 waiting, 3 failed, -2 failed with the
 * message resource named by statusMessageKey). Made afresh at each load, so a merge drops the old.
 */
public final class ActivityItem implements DateProvider, TransientItem {
    public final RideSummary record;
    public String name;
    public long timestamp;
    public int status;
    public String statusMessageKey;

    public ActivityItem(RideSummary record, String name, long timestamp, int status) {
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
