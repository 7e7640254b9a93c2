// Stand-in for kotlinx.coroutines' CoroutineDispatcher under its shrunk name: the context element that runs continuations.
package D6;

/** Found in a context under the interceptor key; C runs a block on the dispatcher's threads. */
public abstract class s_2 implements g6.e_2 {
    /** isDispatchNeeded: whether a resume must go through C rather than run in place. */
    public boolean E(g6.h_2 context) {
        return true;
    }

    /** dispatch: runs block later on this dispatcher's threads. */
    public abstract void C(g6.h_2 context, Runnable block);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }
}
