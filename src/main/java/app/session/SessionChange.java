/*
 * Describes one detected difference between two session snapshots, defaulting to type "unknown"
 * with an empty message and participant id.
 */
package app.session;

public final class SessionChange {
    public String changeType = "unknown";
    public String message = "";
    public String participantId = "";

    public SessionChange() {
    }

    /**
     * Two changes are equal only when they are the same join or leave of the same participant. All
     * other pairs compare unequal, even two identical title changes.
     */
    @Override
    public final boolean equals(Object object) {
        if (object instanceof SessionChange) {
            SessionChange sessionChange = (SessionChange)object;
            if (!sessionChange.changeType.equals(this.changeType)) {
                return false;
            }
            if (sessionChange.changeType.equals("participantJoined") || sessionChange.changeType.equals("participantLeft")) {
                return this.participantId.equals(sessionChange.participantId);
            }
        }
        return false;
    }
}
