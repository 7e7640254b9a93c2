package ui;

import android.content.Context;

import app.home.ui.MultiTask;
import com.velvono.xertebc.Model.RealmActivity;
import app.sync2.SessionBuffer;
import app.ui2.StopRideHandler;
import com.velvono.xertebc.XertApp;
import io.realm.Q_2;
import io.realm.RealmQuery;
import util.StepRunner;

/**
 * The "fit" step of saving a ride: the current session's last points are written and its stored
 * record is finalized, so it no longer counts as unfinished; then the session is let go, the
 * handler hears 1 (saved) and the step reports itself finished to its runner.
 */
public final class FitFileTask implements Runnable {
    public static final String NAME = "fit";

    public final XertApp app;
    public final Context context;
    public final StepRunner runner;
    public final StopRideHandler handler;

    public FitFileTask(XertApp app, Context context, StepRunner runner, StopRideHandler handler) {
        this.app = app;
        this.context = context;
        this.runner = runner;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            SessionBuffer session = this.app.currentSession;
            if (session == null) {
                return;
            }
            session.flush();
            Q_2 realm = Q_2.M();
            RealmQuery query = realm.R(RealmActivity.class);
            query.c("activity_tag", session.config.name);
            RealmActivity settings = (RealmActivity) query.e();
            if (settings != null) {
                // Kind 5 stores the ride's workout text and start and marks the record finalized.
                new MultiTask(session, null, this.context, 5).migrate(realm, settings);
            }
            realm.close();
            this.app.currentSession = null;
            this.handler.onStopResult(1);
        } finally {
            this.runner.finishStep(NAME);
        }
    }
}
