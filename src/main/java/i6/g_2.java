/*
 * Base for continuations bound to the single context g6.i.o. The constructor rejects a completion
 * that carries any other context, and getContext never reads state.
 */
package i6;

public abstract class g_2 extends a_2 {
    public g_2(g6.c_2 _completion) {
        super(_completion);
        if (_completion != null && _completion.getContext() != g6.i.o) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    @Override
    public final g6.h_2 getContext() {
        return g6.i.o;
    }
}
