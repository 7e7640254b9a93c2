package sessiondata;

import flows.DataFlow;
import functions.SuspendAction;
import i6.Continuation;

/**
 * Access to the current app-quality session: its data, and work run with it.
 */
public interface SessionHandle {

    DataFlow getData();

    Object executeWithSession(SuspendAction action, Continuation continuation);
}
