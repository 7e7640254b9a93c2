/*
 * Timer task that SessionManager schedules for a session. Type 0 fires at the planned start and
 * announces the automatic start. Type 1, used by scheduleAutoStart, ends the session. Each path
 * broadcasts an intent that carries notificationText.
 */
package app.session;

import android.content.Context;
import android.content.Intent;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Utils.IntentWithAction;

import singleton.StringResources;
import app.ride.holder.RideHolder;

public final class SessionStateTask implements Runnable {
    public final int type;
    public final Session session;
    public final SessionManager manager;

    public SessionStateTask(SessionManager sessionService, Session session, int type) {
        this.type = type;
        this.manager = sessionService;
        this.session = session;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                SessionManager sessionService = this.manager;
                Context context = MainService.getContext();
                // Without a context nothing happens, and the other timers are left as they are.
                if (context == null) break;
                Intent intent = IntentWithAction.withAction("sessionAutoStarting");
                intent.putExtra("notificationText", StringResources.getAppString(2131952269));
                context.sendBroadcast(intent);
                // Clears every timer, then, if the session is in progress, arms the reminder that
                // ends it after its duration.
                sessionService.cancelTimers();
                sessionService.scheduleAutoStart(this.session);
                break;
            }
            default: {
                SessionManager sessionService = this.manager;
                Intent intent = IntentWithAction.withAction("sessionEnded");
                StringResources.getAppString(2131952267);
                this.session.getTitle();
                intent.putExtra("notificationText", StringResources.getAppString(2131952267));
                Context context = MainService.getContext();
                if (context != null) {
                    context.sendBroadcast(intent);
                }
                // The ended session is replaced by the next one, which may be a DefaultSession,
                // and the ride holder's current entry is cleared. Both steps run even when no
                // broadcast could be sent.
                sessionService.setCurrentSession(sessionService.getNextSession());
                RideHolder.getInstance().current = null;
                break;
            }
        }
    }
}
