/*
 * Runs one of two jobs chosen by mode. Mode 0 needs a current session with a config; it queries
 * RealmActivity by the activity_tag field and the config's name, acts on a match if one exists,
 * then clears the app's current session and cancels the "fitFile" job on the listener. Any other
 * mode wraps this task in a MultiCallback and subscribes that to the app instead.
 */
package app.ui2;

import app.ride.data.NamedTimestamp;
import com.velvono.xertebc.Model.RealmActivity;
import app.sync2.SessionBuffer;
import app.util2.AsyncJobs;
import com.velvono.xertebc.XertApp;

import io.realm.Q_2;
import io.realm.RealmQuery;

public final class FitFileCleanupTask implements Runnable {
    public final int mode;
    public final XertApp app;
    public final AsyncJobs listener;

    public FitFileCleanupTask(XertApp app, AsyncJobs listener, int mode) {
        this.mode = mode;
        this.app = app;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                XertApp app = this.app;
                SessionBuffer sess = app.currentSession;
                // With no current session or no config, mode 0 returns without opening the
                // database or touching the listener.
                if (sess != null) {
                    NamedTimestamp config = sess.config;
                    if (config != null) {
                        // Delete the stored settings that belong to the current session's activity tag
                        Q_2 realm = Q_2.M();
                        try {
                            RealmQuery query = realm.R(RealmActivity.class);
                            query.c("activity_tag", config.name);
                            RealmActivity trainingSettings = (RealmActivity) query.e();
                            if (trainingSettings != null) {
                                realm.b();
                                trainingSettings.m();
                                realm.q();
                            }
                            // The session is cleared and the job cancelled whether or not a record
                            // matched, but only if nothing above threw; an exception skips both
                            // and still reaches the finally.
                            app.currentSession = null;
                            this.listener.cancel("fitFile");
                        } finally {
                            // The instance from Q_2.M() is closed on every path out of the try,
                            // including a thrown query.
                            realm.close();
                        }
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            default:
                // Every mode other than 0 lands here, so no database work happens on this call.
                MultiCallback workTask = new MultiCallback(1, this);
                this.app.subscribe(workTask);
                return;
        }
    }
}
