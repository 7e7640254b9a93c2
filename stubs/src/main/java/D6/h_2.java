// Stand-in for kotlinx.coroutines' CancellableContinuationImpl under its shrunk name: the members the app calls.
package D6;

import java.util.concurrent.CancellationException;

/**
 * A suspension point that can be resumed once, before or after the suspending call asks for its
 * result (r), or cancelled, which resumes it with a CancellationException and tells the handler.
 */
public final class h_2 implements g6.c_2 {
    private static final Object NONE = new Object();

    /** The resume mode (1: cancellable). */
    public final int o;
    private final g6.c_2 delegate;
    private Object result = NONE;
    private boolean suspended;
    private boolean cancellable;
    private e_2 handler;

    public h_2(int resumeMode, g6.c_2 delegate) {
        this.o = resumeMode;
        this.delegate = delegate;
    }

    @Override
    public g6.h_2 getContext() {
        return delegate.getContext();
    }

    /** initCancellability: from here on the continuation may be cancelled. */
    public synchronized void s() {
        cancellable = true;
    }

    /** invokeOnCancellation: only one handler may be registered. */
    public synchronized void u(e_2 handler) {
        if (this.handler != null) {
            throw new IllegalStateException("It's prohibited to register multiple handlers, tried to register " + handler + ", already has " + this.handler);
        }
        this.handler = handler;
    }

    /** getResult: the value when already resumed (a failure is thrown), else SUSPENDED. */
    public Object r() {
        synchronized (this) {
            if (result == NONE) {
                suspended = true;
                return i6.a_2.SUSPENDED;
            }
        }
        kotlin.ResultKt.throwOnFailure(result);
        return result;
    }

    /** The first resume wins; a later one is ignored. */
    @Override
    public void resumeWith(Object value) {
        boolean handOn;
        synchronized (this) {
            if (result != NONE) {
                return;
            }
            result = value;
            handOn = suspended;
        }
        if (handOn) {
            delegate.resumeWith(value);
        }
    }

    /** Cancels a cancellable continuation not yet resumed; false otherwise. */
    public boolean cancel(Throwable cause) {
        e_2 toTell;
        synchronized (this) {
            if (!cancellable || result != NONE) {
                return false;
            }
            toTell = handler;
        }
        CancellationException failure = new CancellationException("Continuation " + this + " was cancelled normally");
        if (cause != null) {
            failure.initCause(cause);
        }
        resumeWith(kotlin.ResultKt.createFailure(failure));
        if (toTell != null) {
            toTell.a(cause);
        }
        return true;
    }

    /** Releases a continuation that is no longer reused: it is cancelled. */
    public void o() {
        cancel(null);
    }
}
