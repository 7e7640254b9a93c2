package i6;

/**
 * A compiled suspend function's continuation with a context taken from its completion: the
 * named form of c_2 that the app's coroutine classes extend.
 */
public abstract class Continuation extends c_2 {
    public Continuation(g6.c_2 completion) {
        super(completion);
    }
}
