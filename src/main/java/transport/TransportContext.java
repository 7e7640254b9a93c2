package transport;

import java.util.Arrays;

import priorities.UploadPriority;

/**
 * Where stored events go: the backend, the upload priority and backend-specific extras.
 */
public final class TransportContext {

    public final String backendName;
    public final byte[] extras;
    public final UploadPriority priority;

    public TransportContext(String backendName, byte[] extras, UploadPriority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    /** A builder (Worker kind 0): set the backend name, the priority and the extras, then build. */
    public static app.workout.Worker builder() {
        return new app.workout.Worker();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TransportContext)) {
            return false;
        }
        TransportContext other = (TransportContext) obj;
        return backendName.equals(other.backendName) && Arrays.equals(extras, other.extras) && priority == other.priority;
    }

    @Override
    public int hashCode() {
        return ((backendName.hashCode() * 31) + Arrays.hashCode(extras)) * 31 + priority.hashCode();
    }
}
