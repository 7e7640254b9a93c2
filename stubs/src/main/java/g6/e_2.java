// Stand-in for kotlin.coroutines.ContinuationInterceptor under its shrunk name.
package g6;

/** The context element that wraps continuations (to dispatch them); found under d_2.o. */
public interface e_2 extends f_2 {
    @Override
    default Object getKey() {
        return d_2.o;
    }
}
