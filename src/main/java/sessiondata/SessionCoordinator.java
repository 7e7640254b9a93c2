package sessiondata;

import flows.DataFlow;
import functions.SuspendAction;
import i6.Continuation;

/** Holds the current session (data) and runs work with it. */
public final class SessionCoordinator {
    public final DataFlow data = new DataFlow(null);

    /** Runs action with the current session (null when none) and returns its result. */
    public Object executeWithSession(SuspendAction action, Continuation continuation) {
        return action.invoke(data.getValue(), continuation);
    }
}
