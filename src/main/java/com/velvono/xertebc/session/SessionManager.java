/*
 * Singleton that holds the user's sessions fetched from the server, picks a current session and
 * schedules timers that broadcast start, warning and end notices. getSessions fetches and parses
 * the list and sets the current session, which chooses start or end monitoring, then notifies
 * listeners on the main thread. Pusher "sessions" events and network reconnects both trigger a
 * refetch. For indoor sessions with a route, it builds an XertRoutePlayer from the route polyline
 * and forwards its virtual locations to listeners. init must run first so that mainService is
 * available for strings and broadcasts.
 */
package com.velvono.xertebc.session;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;

import com.velvono.common.network.Network;
import com.velvono.common.pusher.PusherManager;
import com.velvono.common.server.XertServer;
import com.velvono.common.util.Strings;
import com.velvono.common.util.Time;
import com.velvono.common.util.XertJSONObject;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Utils.Features;
import com.velvono.xertebc.Utils.IntentWithAction;
import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.XertTimer;
import com.velvono.xertebc.location.LocationService;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.routes.XertRoute;
import com.velvono.xertebc.routes.XertRoutePlayer;
import com.velvono.xertebc.workout.WorkoutManager;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SessionManager implements XertRoutePlayer.Listener, PusherManager.Listener {

	public static SessionManager Instance;

	public MainService mainService;

	/**
	 * Replaced as a whole on each fetch. nextSession reads only its first element, so the order
	 * from parseSessionsResponse matters.
	 */
	public ArrayList<XertSession> sessions = new ArrayList<>();

	public XertTimer sessionAutoStartTimer;

	public XertTimer sessionAutoStartWarningTimer;

	public XertTimer sessionEndTimer;

	/**
	 * Fires 1800 seconds before a pending session starts; it is set by monitorSessionCountdown.
	 */
	public XertTimer sessionCountdownWarningTimer;

	public XertSession currentSession;

	/**
	 * Holds the previous connectivity state so that only a change from offline to online counts as
	 * a reconnect.
	 */
	public boolean isNetworkConnected;

	public ArrayList<VirtualLocationListener> virtualLocationListeners = new ArrayList<>();

	public XertRoutePlayer routePlayer;

	public ArrayList<GetSessionsListener> getSessionListeners = new ArrayList<>();

	public ArrayList<SessionListener> sessionListeners = new ArrayList<>();

	public interface VirtualLocationListener {
		void didUpdateVirtualLocation(Location location);
	}

	public interface GetSessionsListener {
		void didGetSessions(ArrayList<XertSession> sessions);
	}

	public interface SessionListener {
		void didUpdateSession(XertSession session);
	}

	public interface LeaveSessionListener {
		void didLeaveSession(boolean success);
	}

	public static SessionManager instance() {
		if(Instance == null) {
			Instance = new SessionManager();
		}
		return Instance;
	}

	public void init(MainService mainService) {
		this.mainService = mainService;
		listenForNetwork();
	}

	public void close() {
		cancelTimers();
		listenForSessionUpdates(false);
	}

	/**
	 * Unsubscribes before any subscribe, so true re-subscribes and false only leaves the channel.
	 */
	public final void listenForSessionUpdates(boolean listen) {
		PusherManager.instance().unsubscribe("sessions", this);

		if(listen) {
			PusherManager.instance().subscribe("sessions", this);
		}
	}

	/**
	 * Repeated connected callbacks do not refetch; only a transition from disconnected to
	 * connected calls getSessions.
	 */
	public final void listenForNetwork() {
		isNetworkConnected = Network.isConnected();

		Network.instance().addListener(connected -> {
			boolean didReconnect = !isNetworkConnected && connected;
			isNetworkConnected = connected;

			if(didReconnect) {
				getSessions(null);
			}
		});
	}

	/**
	 * Matches ids without regard to case, unlike sessionWithId. Returns -1 for an empty id, an
	 * empty list or no match.
	 */
	public final int indexOfSessionWithId(String sessionId) {
		if(Strings.empty(sessionId)) {
			return -1;
		}
		if(sessions == null || sessions.isEmpty()) {
			return -1;
		}
		int i = 0;
		Iterator<XertSession> it = sessions.iterator();
		while(it.hasNext()) {
			XertSession session = it.next();
			if(sessionId.equalsIgnoreCase(session.id())) {
				return i;
			}
			i++;
		}
		return -1;
	}

	/**
	 * Other events and empty payloads are ignored, and so is an unknown session unless the user is
	 * included in it. The payload is not merged; the whole list is refetched, and then listeners
	 * are told about the pending, imminent or in-progress session, if there is one.
	 */
	@Override
	public void onPusherEvent(String event, XertJSONObject data) {
		if(!"sessions".equalsIgnoreCase(event)) {
			return;
		}
		JSONObject sessionData = data.getJSONObject("session");

		if(sessionData == null || sessionData.length() == 0) {
			return;
		}
		XertSession session = new XertSession(sessionData);

		int index = indexOfSessionWithId(session.id());

		if(index == -1) {
			if(!session.isUserIncludedInSession()) {
				return;
			}
		}
		getSessions(sessions -> {
			XertSession updatedSession = pendingImminentOrInProgressSession();
			if(updatedSession != null) {
				notifyListenersOnUpdate(updatedSession);
			}
		});
	}

	public static String str(int resId) {
		return instance().string(resId);
	}

	/**
	 * Returns an empty string until init has set mainService.
	 */
	public String string(int resId) {
		if(mainService != null) {
			return mainService.getString(resId);
		}
		return "";
	}

	public static boolean isExecutingGroupWorkoutSession() {
		XertSession session = instance().currentSession();
		return session != null && session.isGroupActivity() && session.hasWorkout();
	}

	/**
	 * Never returns null. If the list is empty, or its first session is neither counting down nor
	 * in progress, a new default XertSession is returned.
	 */
	public final XertSession nextSession() {
		if(sessions == null || sessions.size() == 0) {
			return new XertSession();
		}
		XertSession session = sessions.get(0);

		if(!session.isInCountdownMode() && !session.isInProgress()) {
			return new XertSession();
		}
		return session;
	}

	/**
	 * This relies on currentSession() never returning null.
	 */
	public static boolean isIndoorSession() {
		return instance().currentSession().isIndoor();
	}

	public static boolean isOutdoorSession() {
		return instance().currentSession().isOutdoor();
	}

	public void addGetSessionsListener(GetSessionsListener listener) {
		if(!getSessionListeners.contains(listener)) {
			getSessionListeners.add(listener);
		}
	}

	public void removeGetSessionsListener(GetSessionsListener listener) {
		getSessionListeners.remove(listener);
	}

	public void addSessionListener(SessionListener listener) {
		if(!sessionListeners.contains(listener)) {
			sessionListeners.add(listener);
		}
	}

	public void removeSessionListener(SessionListener listener) {
		sessionListeners.remove(listener);
	}

	public void addVirtualLocationListener(VirtualLocationListener listener) {
		if(!virtualLocationListeners.contains(listener)) {
			virtualLocationListeners.add(listener);
		}
	}

	/**
	 * On first use, setting the session through setCurrentSession also schedules that session's
	 * timers.
	 */
	public XertSession currentSession() {
		if(currentSession == null) {
			setCurrentSession(nextSession());
		}
		return currentSession;
	}

	public final void setCurrentSession(XertSession s) {
		this.currentSession = s;

		// Starting soon: schedule the start notifications
		if(s.isImminent() || s.isInCountdownMode()) {
			monitorSessionStart(s);
		}
		else if(s.isInProgress()) {
			monitorSessionEnd(s);
		}
		else {
			// Not in progress? - Just cancel ending/starting timers since they are done
			cancelTimers();
		}
	}

	/**
	 * Compares ids with case-sensitive equals, unlike indexOfSessionWithId.
	 */
	public XertSession sessionWithId(String sessionId) {
		if(Strings.empty(sessionId)) {
			return null;
		}
		if(sessions == null || sessions.size() == 0) {
			return null;
		}
		for(XertSession session : sessions) {
			if(sessionId.equals(session.id())) {
				return session;
			}
		}
		return null;
	}

	/**
	 * On a failed request, the list is emptied, the default session becomes current and listeners
	 * receive the empty list. If parsing throws, listeners receive an empty list, but the sessions
	 * field keeps its old value.
	 */
	public void getSessions(GetSessionsListener listener) {
		listenForSessionUpdates(true);

		XertServer.instance().GET("oauth/sessions",(success, data) -> {
			if(!success) {
				sessions = new ArrayList<>();
				setCurrentSession(nextSession());
				notifyListenersOnGet(sessions, listener);
				return;
			}
			try {
				sessions = parseSessionsResponse(data);
				XertSession session = nextSession();

				// This must run before monitorSessionCountdown: for a default session,
				// setCurrentSession calls cancelTimers, which would cancel a countdown timer that
				// had just been scheduled.
				setCurrentSession(session);

				if(session.isDefault()) {
					session = pendingSession();

					if(session != null) {
						monitorSessionCountdown(session);
					}
				}
				notifyListenersOnGet(sessions, listener);
			}
			catch(Exception exc) {
				notifyListenersOnGet(new ArrayList<>(), listener);
			}
		});
	}

	/**
	 * The explicit listener is called first, then a copy of the registered listeners, so a
	 * listener can remove itself during the callback without breaking the loop.
	 */
	public final void notifyListenersOnGet(final ArrayList<XertSession> sessions, final GetSessionsListener listener) {
		MainThread.run(() -> {
			if(listener != null) {
				listener.didGetSessions(sessions);
			}
			ArrayList<GetSessionsListener> freezeFrame = new ArrayList<>(getSessionListeners);
			for(GetSessionsListener freezeListener : freezeFrame) {
				freezeListener.didGetSessions(sessions);
			}
		});
	}

	/**
	 * Nothing is notified if MainService is gone. Otherwise session listeners run first, and then
	 * a broadcast carries the formatted title and the session id.
	 */
	public final void notifyListenersOnUpdate(final XertSession session) {

		MainThread.run(() -> {
			Service service = MainService.instance();

			if(service == null) {
				return;
			}
			ArrayList<SessionListener> freezeFrame = new ArrayList<>(sessionListeners);
			for(SessionListener listener : freezeFrame) {
				listener.didUpdateSession(session);
			}

			Intent intent = IntentWithAction.create("sessionUpdated");
			intent.putExtra("notificationText", String.format(Strings.get(R.string.sessionUpdated), session.title()));
			intent.putExtra("sessionId", session.id());

			service.sendBroadcast(intent);
		});
	}

	/**
	 * Returns the first pending session in list order, or null.
	 */
	public XertSession pendingSession() {
		if(sessions == null || sessions.size() == 0) {
			return null;
		}
		XertSession out = null;

		Iterator<XertSession> sessionIterator = sessions.iterator();

		while(sessionIterator.hasNext()) {
			XertSession session = sessionIterator.next();

			if(session.isPending()) {
				out = session;
				break;
			}
		}
		return out;
	}

	/**
	 * A pending session takes priority; otherwise the next session is used only when it is
	 * imminent or in progress.
	 */
	public XertSession pendingImminentOrInProgressSession() {
		XertSession session = pendingSession();

		if(session == null) {
			XertSession next = nextSession();
			if(next.isImminent() || next.isInProgress()) {
				session = next;
			}
		}
		return session;
	}

	public XertSession pendingOrImminentSession() {
		XertSession session = pendingSession();

		if(session == null) {
			XertSession next = nextSession();
			if(next.isImminent()) {
				session = next;
			}
		}
		return session;
	}

	public final ArrayList<XertSession> parseSessionsResponse(JSONObject r) throws Exception {
		ArrayList<XertSession> sessions = new ArrayList<>();

		// Object form is sorted by start time, earliest first. Array form keeps server order. Any
		// other type gives an empty list.
		Object sessionsData = r.get("sessions");
		if(sessionsData instanceof JSONObject) {
			JSONObject sessionsObject = (JSONObject)sessionsData;
			Iterator<String> sessionIterator = sessionsObject.keys();
			while(sessionIterator.hasNext()) {
				String sessionKey = sessionIterator.next();
				JSONObject sessionData = sessionsObject.getJSONObject(sessionKey);

				XertSession session = new XertSession(sessionData);
				sessions.add(session);
			}
			Collections.sort(sessions, (obj1, obj2) -> {
				long time1 = obj1.startTime();
				long time2 = obj2.startTime();

				return (new Date(time1)).compareTo(new Date(time2));
			});
		}
		else if(sessionsData instanceof JSONArray) {
			JSONArray sessionsArray = (JSONArray)sessionsData;

			for(int i = 0; i < sessionsArray.length(); i++) {
				JSONObject sessionData = sessionsArray.getJSONObject(i);
				XertSession session = new XertSession(sessionData);
				sessions.add(session);
			}
		}
		return sessions;
	}

	/**
	 * Schedules the timer for 1800 seconds before the start. For example, a session starting in
	 * 2400 s fires after 600 s, while one starting within 30 minutes gets no timer. When the timer
	 * fires, it reads nextSession again and acts only if that session is counting down.
	 */
	public final void monitorSessionCountdown(XertSession s) {
		// remove timer
		cancelCountdownWarningTimer();

		if(!s.isPending()) {
			return;
		}
		long untilStart = s.secondsUntilStart();

		untilStart -= 1800;
		if(untilStart <= 0) {
			return;
		}
		sessionCountdownWarningTimer = XertTimer.simple(Time.secondsToMillis(untilStart),
				() -> {
					XertSession session = nextSession();

					if(session != null) {
						if(session.isInCountdownMode()) {
							// this should start it
							setCurrentSession(session);
							notifyListenersOnUpdate(session);
						}
					}
		});
	}

	/**
	 * cancelTimers clears every timer, including the end timer, before anything is rescheduled.
	 */
	public final void monitorSessionStart(XertSession s) {
		cancelTimers();

		if(s == null) {
			return;
		}

		if(s.isInCountdownMode()) {
			// Both waits are in seconds before being turned into milliseconds. For example, with
			// startTime at now plus 300, the warning fires after 240 s and the auto-start fires
			// after 300 s. The warning is skipped when 10 s or less remain until the warning
			// point.
			long w8 = s.secondsUntilStart() * 1000;

			long seconds = s.startTime() - 60; // warn 1 minute before;
			long now = Time.nowSeconds();
			long w8ForWarning = Math.max(0, seconds - now);
			long warningInSeconds = w8ForWarning * 1000;

			if(w8ForWarning > 10) {
				sessionAutoStartWarningTimer = XertTimer.simple(warningInSeconds, () -> {
					Service service = MainService.instance();

					if(service == null) {
						return;
					}

					Intent intent = IntentWithAction.create("sessionAutoStartWarning");
					intent.putExtra("notificationText", Strings.get(R.string.sessionStartingNotice));

					service.sendBroadcast(intent);

					if(sessionAutoStartWarningTimer != null) {
						sessionAutoStartWarningTimer.cancel();
						sessionAutoStartWarningTimer = null;
					}
				});
			}
			sessionAutoStartTimer = XertTimer.simple(w8, () -> {
				Service service = MainService.instance();

				if(service == null) {
					return;
				}

				Intent intent = IntentWithAction.create("sessionAutoStarting");
				intent.putExtra("notificationText", Strings.get(R.string.sessionStartedNotice));
				service.sendBroadcast(intent);

				cancelTimers();
				// End monitoring uses the same session object captured at scheduling time.
				monitorSessionEnd(s);
			});

		}
		else if(s.isInProgress()) {
			// A session that is already in progress is announced at once, with no timer.
			mainService.sendBroadcast(IntentWithAction.create("sessionInProgressWarning"));
		}
	}

	public final void monitorSessionEnd(XertSession s) {
		cancelEndSessionTimer();

		if(!s.hasStartTime() || !s.isInProgress()) {
			return;
		}

		// With a start of 1000, a length of 3600 and now at 2000, the timer waits 2600 s. An
		// overdue end is clamped to 0 and fires at once.
		long durationInSeconds = Math.max(0, s.startTime() + s.sessionLengthInSeconds() - Time.nowSeconds());

		// Waits until the session's end, counted from its start time.
		sessionEndTimer = XertTimer.simple(durationInSeconds * 1000,
				() -> {
					Intent intent = IntentWithAction.create("sessionEnded");
					String text = String.format("%s: %s", Strings.get(R.string.sessionEnded), s.title());

					intent.putExtra("notificationText", text);
					mainService.sendBroadcast(intent);

					// Moving to the next session through setCurrentSession may schedule new start
					// or end timers. The selected workout is then cleared.
					XertSession next = nextSession();
					if(next != null) {
						setCurrentSession(next);
					}
					WorkoutManager.instance().setSelectedWorkout(null);
				});
	}

	public final void cancelTimers() {
		if(sessionAutoStartTimer != null) {
			sessionAutoStartTimer.cancel();
			sessionAutoStartTimer = null;
		}
		if(sessionAutoStartWarningTimer != null) {
			sessionAutoStartWarningTimer.cancel();
			sessionAutoStartWarningTimer = null;
		}
		if(sessionCountdownWarningTimer != null) {
			sessionCountdownWarningTimer.cancel();
			sessionCountdownWarningTimer = null;
		}
		cancelEndSessionTimer();
	}

	public final void cancelEndSessionTimer() {
		if(sessionEndTimer != null) {
			sessionEndTimer.cancel();
			sessionEndTimer = null;
		}
	}

	public final void cancelCountdownWarningTimer() {
		if(sessionCountdownWarningTimer != null) {
			sessionCountdownWarningTimer.cancel();
			sessionCountdownWarningTimer = null;
		}
	}

	/**
	 * Requires the virtual-route feature, an indoor session and a route. The route is loaded on a
	 * background thread.
	 */
	public void resumeVirtualRouteIfNeeded() {
		if(!Features.useVirtualRoute()) {
			return;
		}
		if(isIndoorSession() && currentSession().route() != null) {
			AsyncTask.execute(() -> loadRoute(null));
		}
	}

	public void loadRoute(Runnable runAfter) {
		boolean isIndoor = isIndoorSession();
		XertRoute route = currentSession().route();

		if(isIndoor && route != null) {
			// Altitudes are used only when their count matches the point count; otherwise each
			// altitude is 0. runAfter runs whether or not any points were loaded.
			route.getPolyline(false, (success, points, altitudes) -> {
				if (points != null && !points.isEmpty()) {
					// if altitudes point size does not equal the points size, we need to set altitude to zero...
					ArrayList<Location> gpsPoints = new ArrayList<>();
					for(int i = 0; i < points.size(); i++) {
						LatLng point = points.get(i);
						double altitude = 0;

						if(altitudes != null && altitudes.size() == points.size()) {
							altitude = altitudes.get(i);
						}
						Location location = LocationService.create(point.latitude, point.longitude, altitude);
						gpsPoints.add(location);
					}
					routePlayer = new XertRoutePlayer(gpsPoints, this);
					routePlayer.start();
				}
				if(runAfter != null) {
					runAfter.run();
				}
			});
		}
		else if(runAfter != null) {
			runAfter.run();
		}
	}

	public void unloadRoute() {
		if(routePlayer != null) {
			routePlayer.stop();
			routePlayer = null;
		}
	}

	public void leaveSession(final XertSession session, final LeaveSessionListener leaveListener) {
		if(session == null) {
			return;
		}
		String endpoint = String.format("oauth/session/%s/leave", session.id());

		// The list is refetched whether or not the leave succeeded.
		XertServer.instance().POST(endpoint, (success, data) -> {
			getSessions(null);

			if(leaveListener != null) {
				leaveListener.didLeaveSession(success);
			}
		});
	}

	@Override
	public void didMoveToVirtualLocation(Location location, int positionIndex, int totalPoints) {
		for(VirtualLocationListener listener : virtualLocationListeners) {
			listener.didUpdateVirtualLocation(location);
		}
	}

	/**
	 * Notifies session listeners directly on the calling thread, with no broadcast and no list
	 * copy.
	 */
	public void toggleVenue(XertSession currentSession) {
		currentSession.toggleVenue();

		for(SessionListener listener : sessionListeners) {
			listener.didUpdateSession(currentSession);
		}
	}
}
