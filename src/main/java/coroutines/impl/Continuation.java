package coroutines.impl;

import coroutines.Completion;

/**
 * Base of the state machines that suspend functions compile to (Kotlin's ContinuationImpl): it
 * keeps the caller's completion and its context, and resuming it runs invokeSuspend, handing the
 * outcome on to the completion unless the machine suspended again.
 */
public abstract class Continuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public Continuation(Completion completion) {
        super(completion);
    }
}
