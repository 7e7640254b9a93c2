// Stand-in for kotlinx.coroutines' DispatchedContinuation helpers under their shrunk name: the members the app calls.
package I6;

public final class b_2 {
    /** Marks a reusable continuation that a resume has claimed. */
    public static final Object c = new Object() {
        @Override
        public String toString() {
            return "REUSABLE_CLAIMED";
        }
    };

    private b_2() {
    }

    /** safeDispatch: a dispatcher that throws is reported as a D6.D_2 naming it and the context. */
    public static void i(D6.s_2 dispatcher, g6.h_2 context, Runnable block) {
        try {
            dispatcher.C(context, block);
        } catch (Throwable t) {
            throw new D6.D_2(t, dispatcher, context);
        }
    }
}
