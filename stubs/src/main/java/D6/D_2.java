// Stand-in for kotlinx.coroutines' DispatchException under its shrunk name: a dispatcher that failed to take a task.
package D6;

public final class D_2 extends RuntimeException {
    public final s_2 dispatcher;
    public final g6.h_2 context;

    public D_2(Throwable cause, s_2 dispatcher, g6.h_2 context) {
        super("Coroutine dispatcher " + dispatcher + " threw an exception, context = " + context, cause);
        this.dispatcher = dispatcher;
        this.context = context;
    }
}
