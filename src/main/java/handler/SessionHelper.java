package handler;

import app.session.Session;
import user.User;

/**
 * The parts of a session's behaviour that both session kinds share, worked out from the
 * session's own values.
 */
public final class SessionHelper {

    private SessionHelper() {
    }

    /** The member whose id is assignedTo, or null. */
    public static User findMember(Session session, String assignedTo) {
        if (assignedTo == null || session.getMembers() == null) {
            return null;
        }
        for (Object member : session.getMembers()) {
            if (member instanceof User && assignedTo.equals(((User) member).getId())) {
                return (User) member;
            }
        }
        return null;
    }

    /** What the session is about: its workout when it has one, else its title. */
    public static String getDescription(Session session) {
        return session.hasWorkout() ? session.getWorkoutName() : session.getTitle();
    }

    /** Who the session belongs to: the club when there is one, else the owner. */
    public static String getLabel(Session session) {
        String club = session.getClubName();
        return club != null && club.length() > 0 ? club : session.getOwnerName();
    }

    /** A session with a start time that has not ended yet. */
    public static boolean isScheduled(Session session) {
        return session.hasStartTime() && !session.isEnded();
    }

    public static boolean isTimed(Session session) {
        return session.hasStartTime();
    }

    public static boolean isCompleted(Session session) {
        return session.isEnded();
    }

    /** The text trimmed for display. */
    public static String normalizeText(Session session, String text) {
        return text == null ? "" : text.trim();
    }
}
