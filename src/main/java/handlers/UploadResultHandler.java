package handlers;

import java.io.IOException;
import java.util.Iterator;

import app.activities.data.ActivityItem;
import app.fitness.ui.ActionRunnable;
import app.tracking.ActivityTracker;
import io.realm.Q_2;
import io.realm.RealmQuery;
import com.velvono.xertebc.Model.RealmActivity;
import uploads.PendingUpload;

/**
 * The outcome of one ride's upload. A 2xx answer marks the ride uploaded; a failure leaves it for
 * the next pass. Either way its row is settled and progress runs, which has the tracker's lists
 * reload.
 */
public final class UploadResultHandler implements c7.e_2 {
    public final ActivityTracker tracker;
    public final PendingUpload upload;
    public final ActionRunnable progress;
    public final int total;

    public UploadResultHandler(ActivityTracker tracker, PendingUpload upload, ActionRunnable progress, int total) {
        this.tracker = tracker;
        this.upload = upload;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public void o(g7.p_2 call, IOException e) {
        settle(2);
        finish();
    }

    @Override
    public void g(c7.B_2 response) {
        boolean ok = response.C;
        response.close();
        if (ok) {
            Q_2 realm = Q_2.M();
            try {
                RealmQuery query = realm.R(RealmActivity.class);
                query.c("activity_tag", upload.activityTag);
                RealmActivity ride = (RealmActivity) query.e();
                if (ride != null) {
                    realm.b();
                    ride.uploadedXert = true;
                    realm.q();
                }
            } finally {
                realm.close();
            }
        }
        settle(ok ? 0 : 3);
        finish();
    }

    /**
     * The ride's row in the tracked list: gone once the server has the ride (its list shows it),
     * else status 2 (waiting, the server not reached) or 3 (failed, refused).
     */
    private void settle(int status) {
        synchronized (tracker.tracked) {
            for (Iterator it = tracker.tracked.iterator(); it.hasNext(); ) {
                ActivityItem item = (ActivityItem) it.next();
                if (item.record == upload.summary && status == 0) {
                    it.remove();
                } else if (item.record == upload.summary) {
                    item.status = status;
                }
            }
        }
    }

    /** The pass's list is left as it is (the next pass clears it); progress reloads the lists. */
    private void finish() {
        progress.run();
    }
}
