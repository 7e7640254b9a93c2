// Stand-in for kotlinx.coroutines' cancellation handler wrapper under its shrunk name (merged by kind).
package D6;

/** Kind 0: fn is a Function1 told the cause when the continuation is cancelled. */
public final class e_2 {
    public final int kind;
    public final Object fn;

    public e_2(int kind, Object fn) {
        this.kind = kind;
        this.fn = fn;
    }

    @SuppressWarnings("unchecked")
    public void a(Throwable cause) {
        ((kotlin.jvm.functions.Function1<Object, Object>) fn).invoke(cause);
    }
}
