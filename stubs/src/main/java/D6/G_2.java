// Stand-in for kotlinx.coroutines' Dispatchers under its shrunk name: the default dispatcher, handing on to kotlinx-coroutines.
package D6;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;

public final class G_2 {
    /** Default: the shared pool of background threads. */
    public static final s_2 a = new s_2() {
        @Override
        public void C(g6.h_2 context, Runnable block) {
            Dispatchers.getDefault().dispatch(EmptyCoroutineContext.INSTANCE, block);
        }

        @Override
        public String toString() {
            return "Dispatchers.Default";
        }
    };

    private G_2() {
    }
}
