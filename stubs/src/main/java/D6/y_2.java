// Stand-in for kotlinx.coroutines' builders and exception handling under their shrunk name: the members the app calls.
package D6;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public final class y_2 {
    private y_2() {
    }

    /** handleCoroutineException: an uncaught coroutine failure goes to the thread's uncaught handler. */
    public static void h(g6.h_2 context, Throwable failure) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, failure);
    }

    /** CoroutineScope(context): here a scope is its context. */
    public static g6.h_2 a(g6.h_2 context) {
        return context;
    }

    /**
     * async: runs block(scope, completion) at once on the context's dispatcher (the scope's when
     * context is null) and returns the future its result completes. flags is the shrunk
     * default-argument mask and picks nothing else here.
     */
    @SuppressWarnings("unchecked")
    public static h4.b_2<Object> b(g6.h_2 scope, g6.h_2 context, kotlin.jvm.functions.Function2 block, int flags) {
        g6.h_2 ctx = context != null ? context : scope;
        Deferred deferred = new Deferred(ctx);
        Runnable start = () -> {
            try {
                Object value = block.invoke(scope, deferred);
                if (value != i6.a_2.SUSPENDED) {
                    deferred.resumeWith(value);
                }
            } catch (Throwable t) {
                deferred.resumeWith(kotlin.ResultKt.createFailure(t));
            }
        };
        g6.f_2 dispatcher = ctx.k(g6.d_2.o);
        if (dispatcher instanceof s_2) {
            ((s_2) dispatcher).C(ctx, start);
        } else {
            start.run();
        }
        return deferred;
    }

    /** The coroutine's completion: its result completes the future. */
    static final class Deferred extends CompletableFuture<Object> implements h4.b_2<Object>, g6.c_2<Object> {
        private final g6.h_2 context;

        Deferred(g6.h_2 context) {
            this.context = context;
        }

        @Override
        public g6.h_2 getContext() {
            return context;
        }

        @Override
        public void resumeWith(Object result) {
            try {
                kotlin.ResultKt.throwOnFailure(result);
                complete(result);
            } catch (Throwable t) {
                completeExceptionally(t);
            }
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            whenCompleteAsync((value, failure) -> listener.run(), executor);
        }
    }
}
