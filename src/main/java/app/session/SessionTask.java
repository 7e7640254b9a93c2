/*
 * Timer task for SessionManager with three modes chosen by type. Type 0 sends the start warning,
 * type 1 adopts the next session only if it is timed, and any other value calls ensureLoaded with
 * no follow-up action.
 */
package app.session;

import android.content.Context;
import android.content.Intent;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Utils.IntentWithAction;

import app.util2.ScheduledTimer;
import singleton.StringResources;

public final class SessionTask implements Runnable {
    public final int type;
    public final SessionManager manager;

    public SessionTask(SessionManager sessionService, int type) {
        this.type = type;
        this.manager = sessionService;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                ScheduledTimer scheduledTimer;
                SessionManager sessionService = this.manager;
                Context context = MainService.getContext();
                // Without a context the warning is skipped and warningTimer stays set.
                if (context == null) break;
                Intent intent = IntentWithAction.withAction("sessionAutoStartWarning");
                intent.putExtra("notificationText", StringResources.getAppString(2131952270));
                context.sendBroadcast(intent);
                // The warning has fired, so its timer is cancelled and cleared, letting
                // cancelTimers and later scheduling see none pending.
                ScheduledTimer scheduledTimer2 = sessionService.warningTimer;
                if (scheduledTimer2 != null) {
                    scheduledTimer2.cancel();
                    scheduledTimer = null;
                    sessionService.warningTimer = scheduledTimer;
                    break;
                }
                break;
            }
            case 1: {
                SessionManager sessionService = this.manager;
                Session session = sessionService.getNextSession();
                // Untimed next sessions are ignored here, so the current session stays unchanged.
                if (session.isTimed()) {
                    sessionService.setCurrentSession(session);
                    break;
                }
                break;
            }
            default: {
                // Downloads the route when the current session is indoor, and runs nothing
                // afterwards.
                this.manager.ensureLoaded(null);
                break;
            }
        }
        return;
    }
}
