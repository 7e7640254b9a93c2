package join;

/**
 * Tracks a request to join a group session that has been made but not yet answered.
 */
public final class JoinManager {

    private static volatile String pendingSessionId;

    private JoinManager() {
    }

    public static void setPendingJoin(String sessionId) {
        pendingSessionId = sessionId;
    }

    public static boolean hasPendingJoin() {
        return pendingSessionId != null;
    }
}
