// Stand-in for kotlin.coroutines.jvm.internal.CompletedContinuation under its shrunk name: marks a released continuation.
package i6;

/** Left in place of the intercepted wrapper once it is released; it can be neither read nor resumed. */
public final class b_2 implements g6.c_2 {
    public static final b_2 o = new b_2();

    private b_2() {
    }

    @Override
    public g6.h_2 getContext() {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public void resumeWith(Object result) {
        throw new IllegalStateException("This continuation is already complete");
    }

    @Override
    public String toString() {
        return "This continuation is already complete";
    }
}
