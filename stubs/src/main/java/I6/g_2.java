// Stand-in for kotlinx.coroutines' DispatchedContinuation under its shrunk name: a continuation resumed through its dispatcher.
package I6;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class g_2 implements g6.c_2 {
    /** Holds the reusable cancellable continuation (a D6.h_2), b_2.c while claimed, or null. */
    public static final AtomicReferenceFieldUpdater<g_2, Object> v =
            AtomicReferenceFieldUpdater.newUpdater(g_2.class, Object.class, "reusable");

    private volatile Object reusable;
    public final D6.s_2 dispatcher;
    public final g6.c_2 continuation;

    public g_2(D6.s_2 dispatcher, g6.c_2 continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }

    @Override
    public g6.h_2 getContext() {
        return continuation.getContext();
    }

    @Override
    public void resumeWith(Object result) {
        g6.h_2 context = getContext();
        if (dispatcher.E(context)) {
            b_2.i(dispatcher, context, () -> continuation.resumeWith(result));
        } else {
            continuation.resumeWith(result);
        }
    }

    @Override
    public String toString() {
        return "DispatchedContinuation[" + dispatcher + ", " + continuation + "]";
    }
}
