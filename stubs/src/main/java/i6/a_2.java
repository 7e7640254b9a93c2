// Stand-in for kotlin.coroutines.jvm.internal.BaseContinuationImpl under its shrunk name.
package i6;

/**
 * A compiled suspend function's state machine: resumeWith runs invokeSuspend until it returns a
 * value rather than SUSPENDED, then hands that value to the completion, unwinding a chain of
 * nested state machines without recursion.
 */
public abstract class a_2 implements g6.c_2 {
    /** Returned by invokeSuspend while the computation is suspended. */
    public static final Object SUSPENDED = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();

    private final g6.c_2 completion;

    public a_2(g6.c_2 completion) {
        this.completion = completion;
    }

    public final g6.c_2 getCompletion() {
        return completion;
    }

    public abstract Object invokeSuspend(Object result);

    /** Builds a fresh instance of this suspend lambda for value; only lambdas that take a value override it. */
    public g6.c_2 create(Object value, g6.c_2 completion) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    /** Lets go of the wrapper the interceptor made for this continuation. */
    public void releaseIntercepted() {
    }

    @Override
    public final void resumeWith(Object result) {
        a_2 current = this;
        Object param = result;
        while (true) {
            g6.c_2 next = current.completion;
            Object outcome;
            try {
                outcome = current.invokeSuspend(param);
                if (outcome == SUSPENDED) return;
            } catch (Throwable t) {
                outcome = kotlin.ResultKt.createFailure(t);
            }
            current.releaseIntercepted();
            if (next instanceof a_2) {
                current = (a_2) next;
                param = outcome;
            } else {
                if (next != null) next.resumeWith(outcome);
                return;
            }
        }
    }

    @Override
    public String toString() {
        return "Continuation at " + getClass().getName();
    }
}
