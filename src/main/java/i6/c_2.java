/*
 * Holds a coroutine continuation's context and wraps itself with an interceptor found in that
 * context. The wrapped form is built on the first call to intercepted() and cached.
 * releaseIntercepted then waits out a marker state on the wrapper, cancels any D6.h_2 it holds,
 * and leaves b_2.o in the cache.
 */
package i6;

import D6.s_2;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.jvm.internal.Intrinsics;

public abstract class c_2 extends a_2 {
    private final g6.h_2 _context;
    /**
     * Null until intercepted() first runs; transient, so it is not serialized.
     */
    private transient g6.c_2 intercepted;

    public c_2(g6.c_2 _completion, g6.h_2 _context) {
        super(_completion);
        this._context = _context;
    }

    @Override
    public g6.h_2 getContext() {
        g6.h_2 context = this._context;
        // Throws if the context is null, which happens when the one-argument constructor gets a
        // null completion.
        Intrinsics.checkNotNull(context);
        return context;
    }

    public final g6.c_2 intercepted() {
        g6.c_2 intercepted = this.intercepted;
        // Built only once; later calls return the cached value.
        if (intercepted == null) {
            g6.e_2 interceptor = (g6.e_2) getContext().k(g6.d_2.o);
            if (interceptor == null) {
                // With no interceptor in the context, the continuation stands for itself.
                intercepted = this;
            } else {
                intercepted = new I6.g_2((s_2) interceptor, this);
            }
            this.intercepted = intercepted;
        }
        return intercepted;
    }

    @Override
    public void releaseIntercepted() {
        g6.c_2 intercepted = this.intercepted;
        // Release work happens only when a wrapper was created; a null or self value skips
        // straight to storing b_2.o.
        if (intercepted != null && intercepted != this) {
            g6.f_2 element = getContext().k(g6.d_2.o);
            Intrinsics.checkNotNull(element);
            g6.e_2 interceptor = (g6.e_2) element;
            I6.g_2 continuation = (I6.g_2) intercepted;
            AtomicReferenceFieldUpdater updater;
            // spin while the state still holds the marker value
            do {
                updater = I6.g_2.v;
            } while (updater.get(continuation) == I6.b_2.c);
            Object state = updater.get(continuation);
            D6.h_2 cancellable;
            if (state instanceof D6.h_2) {
                cancellable = (D6.h_2) state;
            } else {
                cancellable = null;
            }
            if (cancellable != null) {
                cancellable.o();
            }
        }
        // Always runs, so the cache holds b_2.o after any release.
        this.intercepted = b_2.o;
    }

    public c_2(g6.c_2 _completion) {
        // The context is inherited from the completion, or left null when there is none.
        this(_completion, _completion != null ? _completion.getContext() : null);
    }
}
