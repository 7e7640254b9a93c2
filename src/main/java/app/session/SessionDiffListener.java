/*
 * Runs after a session list load and compares a saved snapshot of a session with the session
 * SessionManager would now display, recording the first kind of difference it finds. It looks the
 * stored id up in manager.sessions, not in the list passed in, and goes on only when that session
 * is joined. The detected SessionChange is checked against manager.lastChange, so a change equal
 * to the last one is not announced again. Title and workout changes, and joins or leaves of a
 * single member, are posted to the main thread as a BackgroundTask.
 */
package app.session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.home.ui.BackgroundTask;
import singleton.StringResources;
import user.User;
import app.util2.PermissionHelper;

public final class SessionDiffListener implements SessionListCallback {
    public final SessionManager manager;
    public final String sessionId;
    public final Session session;

    /**
     * session is the earlier snapshot to diff against; if it is null, no change is detected.
     */
    public SessionDiffListener(SessionManager sessionService, String string, Session session) {
        this.manager = sessionService;
        this.sessionId = string;
        this.session = session;
    }

    @Override
    public final void onSessionsLoaded(ArrayList arrayList) {
        String sessionId = this.sessionId;
        boolean noId = StringResources.isNullOrEmpty(sessionId);
        SessionManager manager = this.manager;
        Session joined = null;
        // A null or empty id skips the search and leaves joined null, so the method does nothing.
        if (!noId) {
            ArrayList sessions = manager.sessions;
            if (sessions != null && sessions.size() != 0) {
                Iterator iterator = manager.sessions.iterator();
                while (iterator.hasNext()) {
                    Session candidate = (Session) iterator.next();
                    if (sessionId.equals(candidate.getSessionId())) {
                        joined = candidate;
                        break;
                    }
                }
            }
        }
        if (joined != null && joined.isJoined()) {
            Session display = manager.getDisplaySession();
            if (display != null) {
                // Work out what changed between the previous and the shown session
                SessionChange change = new SessionChange();
                Session previous = this.session;
                // The checks run in a fixed order and stop at the first hit: title, then start
                // date, then workout id, then membership.
                if (previous != null) {
                    String title = previous.getTitle();
                    String newTitle = display.getTitle();
                    // Titles are compared ignoring case, and only when both are non-empty, so a
                    // title going from empty to set does not count as a title change.
                    if (!StringResources.isNullOrEmpty(title) && !StringResources.isNullOrEmpty(newTitle)
                            && title.compareToIgnoreCase(newTitle) != 0) {
                        change.changeType = "title";
                    } else if (previous.getStartDate() != display.getStartDate()) {
                        change.changeType = "time";
                    } else {
                        String workoutId = previous.getWorkoutId();
                        String newWorkoutId = display.getWorkoutId();
                        // Unlike titles, workout ids are compared case-sensitively.
                        if (!StringResources.isNullOrEmpty(workoutId) && !StringResources.isNullOrEmpty(newWorkoutId)
                                && workoutId.compareTo(newWorkoutId) != 0) {
                            change.changeType = "workout";
                        } else {
                            List oldMembers = previous.getMembers();
                            List newMembers = display.getMembers();
                            // Membership is examined only when the counts differ; a same-size swap
                            // of members leaves the type "unknown".
                            if (oldMembers.size() != newMembers.size()) {
                                // The maps are keyed by user id, so duplicate ids within one list
                                // collapse into a single entry.
                                HashMap oldById = new HashMap<>();
                                HashMap newById = new HashMap<>();
                                for (User user : (List<User>) oldMembers) {
                                    oldById.put(user.getId(), user);
                                }
                                for (User user : (List<User>) newMembers) {
                                    newById.put(user.getId(), user);
                                }
                                if (oldMembers.size() > newMembers.size()) {
                                    for (User user : (List<User>) newMembers) {
                                        oldById.remove(user.getId());
                                    }
                                    // Only a single removed id is reported. Old {a, b, c} and new
                                    // {a, c} leave {b}, which gives participantLeft for b;
                                    // dropping two members leaves the type unknown.
                                    if (oldById.size() == 1) {
                                        String leftId = (String) oldById.keySet().iterator().next();
                                        if (!StringResources.isNullOrEmpty(leftId)) {
                                            User left = (User) oldById.get(leftId);
                                            change.changeType = "participantLeft";
                                            change.participantId = left.getId();
                                            change.message = String.format(StringResources.getAppString(2131952384), left.getFullName());
                                        }
                                    }
                                } else if (oldMembers.size() < newMembers.size()) {
                                    for (User user : (List<User>) oldMembers) {
                                        newById.remove(user.getId());
                                    }
                                    // Mirrors the leave case: exactly one id present only in the
                                    // new list becomes participantJoined.
                                    if (newById.size() == 1) {
                                        String joinedId = (String) newById.keySet().iterator().next();
                                        if (!StringResources.isNullOrEmpty(joinedId)) {
                                            User added = (User) newById.get(joinedId);
                                            change.changeType = "participantJoined";
                                            change.participantId = added.getId();
                                            change.message = String.format(StringResources.getAppString(2131952383), added.getFullName());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (!"unknown".equals(change.changeType)) {
                    SessionChange last = manager.lastChange;
                    // A null lastChange suppresses both the post and the update. getInstance
                    // starts it as a fresh unknown change, so it is non-null from the start.
                    if (last != null && !last.equals(change)) {
                        if (!"unknown".equals(change.changeType) && ("participantJoined".equals(change.changeType)
                                || "participantLeft".equals(change.changeType) || "title".equals(change.changeType)
                                || "workout".equals(change.changeType))) {
                            // Time changes are not posted, but they still become lastChange below.
                            PermissionHelper.runOnMainThread(new BackgroundTask(manager, display, change, 6));
                        }
                        manager.lastChange = change;
                    }
                }
            }
        }
    }
}
