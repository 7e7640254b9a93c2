/*
 * Process-wide holder of the session list, the current session, and the timers that drive a
 * session's start warning, automatic start and end. setCurrentSession schedules SessionTask and
 * SessionStateTask runs on ScheduledTimer. Those tasks broadcast intents through the MainService
 * context and call back into scheduleAutoStart, cancelTimers and setCurrentSession, so timers are
 * cancelled and replaced, never stacked. getNextSession never returns null, which lets
 * getCurrentSession and the static helpers use the current session without checks. It also
 * registers itself under "sessions" in SessionRegistry, notifies SessionChangeListeners, and keeps
 * the last announced SessionChange for SessionDiffListener.
 */
package app.session;

import android.content.Context;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Utils.IntentWithAction;
import com.google.android.gms.internal.measurement.J1_2;

import app.home.ui.MultiCallback;
import app.home.ui.TaskDispatcher;
import app.sync2.AuthClient;
import app.tasks.ActionRunnable;
import app.workout.Worker;
import app.util2.ListenerRegistration;
import app.util2.ScheduledTimer;
import app.session2.SessionRegistry;
import locator.ServiceLocator;
import prefs.PreferenceStore;
import route.tracking.AppSettings;
import route.tracking.TrackState;
import sharing.ShareMode;
import R.MultiTypeHolder;
import sorting.TypedComparator;
import timeutil.DateFormats;
import logging.Logger2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public final class SessionManager {
    public static SessionManager instance;
    public ArrayList sessions;
    public Session current;
    public ScheduledTimer startTimer;
    public ScheduledTimer warningTimer;
    public ScheduledTimer endTimer;
    public boolean loaded;
    public ArrayList historySessions;
    public ArrayList pendingSessions;
    public ArrayList listeners;
    public ScheduledTimer reminderTimer;
    public TrackState updater;
    public SessionChange lastChange;

    /**
     * Created on the first call with empty lists and an unknown lastChange; later calls return the
     * same object.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            SessionManager manager = new SessionManager();
            manager.sessions = new ArrayList();
            manager.lastChange = new SessionChange();
            manager.historySessions = new ArrayList();
            manager.pendingSessions = new ArrayList();
            manager.listeners = new ArrayList();
            instance = manager;
        }
        return instance;
    }

    public static boolean isSessionActive() {
        Session session = SessionManager.getInstance().getCurrentSession();
        return session != null && session.isGroupSession() && session.hasWorkout();
    }

    public static boolean hasPendingJoin() {
        Session session = SessionManager.getInstance().getCurrentSession();
        return session.isIndoor();
    }

    public static boolean isJoinable() {
        Session session = SessionManager.getInstance().getCurrentSession();
        return session.isOutdoor();
    }

    /**
     * Accepts "sessions" as one of two forms. An object of keyed entries has its values sorted
     * with TypedComparator(1). An array keeps its given order. Any other value yields an empty
     * list, and a missing key throws JSONException from get.
     */
    public static ArrayList parseSessions(JSONObject jSONObject) throws JSONException {
        ArrayList<JsonSession> arrayList = new ArrayList<JsonSession>();
        Object object = jSONObject.get("sessions");
        if (object instanceof JSONObject) {
            JSONObject jSONObject2 = (JSONObject)object;
            Iterator<String> keys = jSONObject2.keys();
            while (keys.hasNext()) {
                JSONObject jSONObject3 = jSONObject2.getJSONObject(keys.next());
                JsonSession jsonSession = new JsonSession(jSONObject3);
                arrayList.add(jsonSession);
            }
            Collections.sort(arrayList, new TypedComparator(1));
        } else if (object instanceof JSONArray) {
            JSONArray jSONArray = (JSONArray)object;
            int n = 0;
            while (n < jSONArray.length()) {
                JSONObject jSONObject4 = jSONArray.getJSONObject(n);
                JsonSession jsonSession = new JsonSession(jSONObject4);
                arrayList.add(jsonSession);
                ++n;
            }
        }
        return arrayList;
    }

    public final void addListener(SessionChangeListener sessionChangeListener) {
        // Listeners are compared with equals, so adding the same one twice keeps a single entry.
        if (!this.listeners.contains(sessionChangeListener)) {
            this.listeners.add(sessionChangeListener);
        }
    }

    /**
     * Cancels and clears the start, warning, end and reminder timers, so later scheduling starts
     * with none pending.
     */
    public final void cancelTimers() {
        ScheduledTimer timer = this.startTimer;
        if (timer != null) {
            timer.cancel();
            this.startTimer = null;
        }
        if ((timer = this.warningTimer) != null) {
            timer.cancel();
            this.warningTimer = null;
        }
        if ((timer = this.endTimer) != null) {
            timer.cancel();
            this.endTimer = null;
        }
        if ((timer = this.reminderTimer) != null) {
            timer.cancel();
            this.reminderTimer = null;
        }
    }

    /**
     * Returns the empty string when MainService has no context yet.
     */
    public static String getStringOrEmpty(int n) {
        String string = "";
        Context context = MainService.getContext();
        if (context != null) {
            string = context.getString(n);
        }
        return string;
    }

    public final Session getCurrentSession() {
        // Picks the next session lazily, and setCurrentSession also uses it to arm timers; the
        // result is never null.
        if (this.current == null) {
            Session session = this.getNextSession();
            this.setCurrentSession(session);
        }
        return this.current;
    }

    public final void fetchSessions(SessionListCallback sessionListCallback) {
        // Refreshes this manager's registration under "sessions". It then sends the load through
        // AuthClient.withStoredKey, with the callback wrapped in a TaskDispatcher and
        // MultiCallback chain.
        this.updateSessionRegistry(true);
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        TaskDispatcher dispatcher = new TaskDispatcher(this, 11, sessionListCallback);
        AuthClient authClient = serviceLocator.authClient;
        MultiCallback multiCallback = new MultiCallback(24, dispatcher);
        AuthClient.withStoredKey(new app.tasks3.TaskDispatcher(26, authClient, multiCallback, false));
    }

    public final void leaveSession(Session session) {
        // The request path joins "oauth/session/", the session id and "/leave"; the two nested
        // MultiCallbacks carry this manager as the innermost target.
        String path = PreferenceStore.join("oauth/session/", session.getSessionId(), "/leave");
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        MultiCallback multiCallback = new MultiCallback(14, this);
        AuthClient authClient = serviceLocator.authClient;
        MultiCallback callback = new MultiCallback(22, multiCallback);
        Worker authRequester = new Worker(authClient, path, callback, 23, false);
        AuthClient.withStoredKey(authRequester);
    }

    public final void updateSessionRegistry(boolean bl) {
        // Always drops this manager from the "sessions" list first, and removes the key once the
        // list is empty. It then adds the manager back only when bl is true, which keeps repeated
        // calls with true from piling up entries after a single registration.
        HashMap hashMap = SessionRegistry.getInstance().listenersByKey;
        ArrayList registered = (ArrayList) hashMap.get("sessions");
        if (registered != null) {
            registered.remove(this);
            if (registered.size() == 0) {
                hashMap.remove("sessions");
            }
        }
        if (bl) {
            HashMap hashMap2 = SessionRegistry.getInstance().listenersByKey;
            ArrayList list = (ArrayList) hashMap2.get("sessions");
            if (list == null) {
                list = new ArrayList();
                hashMap2.put("sessions", list);
            }
            list.add(this);
        }
    }

    public final void ensureLoaded(ActionRunnable actionRunnable) {
        boolean pending = SessionManager.hasPendingJoin();
        // The route is downloaded only when the current session is indoor and has a route, and the
        // action then goes into the TaskDispatcher instead of running here. Otherwise the action
        // runs at once, if one is given.
        AppSettings route = this.getCurrentSession().getRoute();
        if (pending && route != null) {
            route.downloadRoute(new TaskDispatcher(this, 10, actionRunnable));
        } else if (actionRunnable != null) {
            actionRunnable.run();
        }
    }

    public final void scheduleAutoStart(Session session) {
        ScheduledTimer scheduledTimer = this.reminderTimer;
        if (scheduledTimer != null) {
            scheduledTimer.cancel();
            this.reminderTimer = null;
        }
        // Example: a session in progress with getDuration 3600 arms a 3,600,000 ms timer. Its
        // type-1 SessionStateTask broadcasts sessionEnded and moves on to the next session.
        if (session.hasStartTime() && session.isInProgress()) {
            long l = session.getDuration() * 1000L;
            SessionStateTask sessionStateTask = new SessionStateTask(this, session, 1);
            this.reminderTimer = ScheduledTimer.startOnce(sessionStateTask, l);
        }
    }

    public final Session getNextSession() {
        ArrayList arrayList = this.sessions;
        if (arrayList != null && arrayList.size() != 0) {
            Session session = (Session) this.sessions.get(0);
            // The first session is used only if it is timed or in progress. Otherwise, and for an
            // empty list, a new DefaultSession is returned, so the result is never null.
            return !session.isTimed() && !session.isInProgress() ? new DefaultSession() : session;
        }
        return new DefaultSession();
    }

    public final void notifyListeners(Session session) {
        // Listeners must not add or remove listeners inside the callback, because this for-each
        // over an ArrayList would throw ConcurrentModificationException.
        for (SessionChangeListener sessionChangeListener : (ArrayList<SessionChangeListener>) this.listeners) {
            sessionChangeListener.onSessionChanged(session);
        }
    }

    public final Session getDisplaySession() {
        // Prefers the first session reported as completed, then the next session if it is
        // scheduled or in progress; it may return null.
        Session session = this.findActiveSession();
        if (session == null) {
            Session next = this.getNextSession();
            if (next.isScheduled() || next.isInProgress()) {
                session = next;
            }
        }
        return session;
    }

    public final Session findActiveSession() {
        ArrayList arrayList = this.sessions;
        if (arrayList != null && arrayList.size() != 0) {
            Iterator iterator = this.sessions.iterator();
            while (iterator.hasNext()) {
                Session candidate = (Session) iterator.next();
                if (candidate.isCompleted()) {
                    return candidate;
                }
            }
        }
        return null;
    }

    public final void setCurrentSession(Session session) {
        this.current = session;
        // Scheduled or timed sessions reset every timer first. An in-progress session that is
        // neither only rearms the reminder through scheduleAutoStart and leaves the other timers
        // running. Anything else cancels all timers.
        if (session.isScheduled() || session.isTimed()) {
            this.cancelTimers();
            if (session.isTimed()) {
                long l = session.getTimeUntilStart() * 1000L;
                // Warn a minute before the start unless the start is too close
                long l4 = Math.max(0L, session.getStartDate() - 60L - DateFormats.currentTimeSeconds());
                long l5 = 1000L * l4;
                // getStartDate is compared with DateFormats.currentTimeSeconds, so both are in
                // seconds. Example: a start 300 s away gives 240, so the warning fires at 240,000
                // ms. A start 65 s away gives 5, which is not above 10, so no warning is set.
                if (l4 > 10L) {
                    this.warningTimer = ScheduledTimer.startOnce(new SessionTask(this, 0), l5);
                }
                // The start timer is armed whether or not a warning was set; its type-0
                // SessionStateTask broadcasts sessionAutoStarting and then calls
                // scheduleAutoStart.
                this.startTimer = ScheduledTimer.startOnce(new SessionStateTask(this, session, 0), l);
            } else if (session.isInProgress()) {
                // A scheduled, untimed session that is already in progress gets a broadcast
                // instead of timers.
                Context context = MainService.getContext();
                if (context != null) {
                    context.sendBroadcast(IntentWithAction.withAction("sessionInProgressWarning"));
                }
            }
        } else if (session.isInProgress()) {
            this.scheduleAutoStart(session);
        } else {
            this.cancelTimers();
        }
    }

    public final void finishSession() {
        Session session = this.getCurrentSession();
        session.getVenue();
        session.getDescription();
        // Listeners get the current session first; location sharing is then switched to None when
        // MultiTypeHolder reports a local share.
        this.notifyListeners(session);
        MultiTypeHolder multiTypeHolder = new MultiTypeHolder(18);
        if (multiTypeHolder.isLocalShare()) {
            ShareMode shareMode = ShareMode.None;
            multiTypeHolder.setSharingLocation(shareMode);
        }
        session.getVenue();
        Logger2.log();
    }

    public final void cancelLiveUpdate() {
        TrackState state = this.updater;
        // Stops the updater by clearing its running flag, unregistering the listener kept in
        // callback.p, and dropping both references. A second call finds updater null and does
        // nothing.
        if (state != null) {
            state.running.set(false);
            J1_2 callback = state.callback;
            if (callback != null) {
                ListenerRegistration registration = (ListenerRegistration) callback.p;
                if (registration != null) {
                    registration.unregister();
                    callback.p = null;
                }
                state.callback = null;
            }
            this.updater = null;
        }
    }
}
