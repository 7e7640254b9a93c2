package transport;

import app.transport.priority.SessionPolicy;

/** One event to send: its payload and how urgently it goes. */
public final class SessionSettings {
    public final Object payload;
    public final SessionPolicy policy;

    public SessionSettings(Object payload, SessionPolicy policy) {
        this.payload = payload;
        this.policy = policy;
    }
}
