package runnables;

import functions.SuspendAction;

/**
 * Runs an action with the session, once the session is there; when made with a fallback, the
 * fallback runs instead while there is no session.
 */
public final class SessionRunnable implements SuspendAction {
    public final SuspendAction action;
    public final SuspendAction fallback;

    public SessionRunnable(SuspendAction action, SuspendAction fallback) {
        this.action = action;
        this.fallback = fallback;
    }

    @Override
    public Object invoke(Object session, Object continuation) {
        if (session == null && fallback != null) {
            return fallback.invoke(null, continuation);
        }
        return action.invoke(session, continuation);
    }
}
