/*
 * Keeps one shared registry that maps keys to lists of SessionManager listeners and passes
 * incoming JSON to them. For the "sessions" key, each listener refetches its sessions with a diff
 * listener built from the received session id and its current display session. unsubscribe drops
 * the "notifications" and "all_sessions" channels of the stored subscription.
 */
package app.session2;

import app.channel.ChannelRegistry;
import app.fragment.callbacks.ResponseHandler;
import app.metrics.MetricsBuilder;
import app.session.JsonSession;
import app.session.Session;
import app.session.SessionDiffListener;
import app.session.SessionManager;
import app.tasks4.Preloader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class SessionRegistry {
    public static SessionRegistry instance;
    public String sessionId;
    public HashMap listenersByKey;
    public MetricsBuilder subscription;

    static {
        // Creates a Preloader when the class is first initialised.
        new Preloader();
    }

    /**
     * Creates the instance and its empty listener map on the first call; later calls return the
     * same object.
     */
    public static SessionRegistry getInstance() {
        if (instance == null) {
            SessionRegistry registry = new SessionRegistry();
            registry.listenersByKey = new HashMap();
            instance = registry;
        }
        return instance;
    }

    public final void dispatch(String key, String json) {
        // Keys with no registered list are ignored.
        ArrayList listeners = (ArrayList) this.listenersByKey.get(key);
        if (listeners != null) {
            // Over a copy: a fetch registers its manager for "sessions" again.
            for (SessionManager sessionManager : new ArrayList<SessionManager>(listeners)) {
                ResponseHandler responseHandler = new ResponseHandler(json);
                // Keys other than "sessions" lead to no action, although a ResponseHandler is
                // still built for each listener.
                if ("sessions".equalsIgnoreCase(key)) {
                    JSONObject jsonObject = responseHandler.getJSONObject("session");
                    // A missing or empty "session" object triggers no fetch.
                    if (jsonObject != null && jsonObject.length() != 0) {
                        Session currentSession = sessionManager.getDisplaySession();
                        sessionManager.fetchSessions(new SessionDiffListener(sessionManager, new JsonSession(jsonObject).getSessionId(), currentSession));
                    }
                }
            }
        }
    }

    public final void unsubscribe() {
        MetricsBuilder metricsBuilder = this.subscription;
        if (metricsBuilder == null) {
            return;
        }
        ((ChannelRegistry) metricsBuilder.channels).remove("notifications");
        ((ChannelRegistry) this.subscription.channels).remove("all_sessions");
        // Cleared so that a second call returns early.
        this.subscription = null;
    }
}
