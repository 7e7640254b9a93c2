// Stand-in for kotlin.coroutines.CoroutineContext under its shrunk name: the member the app's coroutine classes call.
package g6;

/** The elements a coroutine runs with, looked up by key. */
public interface h_2 {
    /** get: the element stored under key, or null. */
    f_2 k(Object key);
}
