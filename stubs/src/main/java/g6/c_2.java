// Stand-in for kotlin.coroutines.Continuation under its shrunk name.
package g6;

/** A suspended computation waiting for a value: resumeWith hands it the result. */
public interface c_2<T> {
    h_2 getContext();

    void resumeWith(Object result);
}
