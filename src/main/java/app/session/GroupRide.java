package app.session;

import app.session2.SessionRegistry;

/** The group ride the rider takes part in: the current session while it is a group session. */
public final class GroupRide {
    private static GroupRide instance;

    public static synchronized GroupRide getInstance() {
        if (instance == null) {
            instance = new GroupRide();
        }
        return instance;
    }

    /** Connected while the realtime subscription to the sessions is up. */
    public static boolean isConnected() {
        return SessionRegistry.getInstance().subscription != null;
    }

    public final GroupRide getCurrent() {
        return this;
    }

    /** True when the current session is a group session the rider joined and it is under way. */
    public final boolean isJoinable() {
        Session session = SessionManager.getInstance().getCurrentSession();
        return session != null && session.isGroupSession() && session.isJoined() && session.isInProgress();
    }
}
