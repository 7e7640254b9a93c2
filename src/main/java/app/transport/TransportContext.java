/*
 * Identifies where events are sent by backend name, extras bytes and policy. Equality compares
 * extras by content, so it can serve as a map key.
 */
package app.transport;

import java.util.Arrays;

import app.transport.priority.SessionPolicy;

/** Where stored events go: backend, backend extras and send policy. */
public final class TransportContext {
    public final String backendName;
    public final byte[] extras;
    public final SessionPolicy policy;

    public TransportContext(String backendName, byte[] extras, SessionPolicy policy) {
        this.backendName = backendName;
        this.extras = extras;
        this.policy = policy;
    }

    /** The same backend and extras under another policy. */
    public final TransportContext withPolicy(SessionPolicy policy) {
        // The extras array is shared with the new context, not copied.
        return new TransportContext(this.backendName, this.extras, policy);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TransportContext)) {
            return false;
        }
        TransportContext other = (TransportContext) o;
        // Arrays.equals compares contents, so two distinct arrays holding the same bytes match,
        // and two null extras match. Policy is compared with == because each enum constant has one
        // instance.
        return this.backendName.equals(other.backendName) && Arrays.equals(this.extras, other.extras) && this.policy == other.policy;
    }

    @Override
    public int hashCode() {
        // Combines the same three parts that equals compares, so contexts that are equal also hash
        // alike.
        return (this.backendName.hashCode() * 31 + Arrays.hashCode(this.extras)) * 31 + this.policy.hashCode();
    }
}
