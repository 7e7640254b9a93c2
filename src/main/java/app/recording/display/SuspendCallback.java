package app.recording.display;

import kotlin.coroutines.Continuation;

/** The continuation of a suspended size lookup; resumed with the resolved size. */
public interface SuspendCallback extends Continuation<Object> {
}
