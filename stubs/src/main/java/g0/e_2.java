// Stand-in for androidx.fragment's special-effects operation under its shrunk name: completes once and tells its listeners.
package g0;

import java.util.ArrayList;
import java.util.List;

public class e_2 {
    private final List<Runnable> onComplete = new ArrayList<>();
    private boolean complete;

    public synchronized void addCompletionListener(Runnable listener) {
        if (complete) {
            listener.run();
        } else {
            onComplete.add(listener);
        }
    }

    /** complete: the listeners run once; later calls do nothing. */
    public void e() {
        List<Runnable> toRun;
        synchronized (this) {
            if (complete) {
                return;
            }
            complete = true;
            toRun = new ArrayList<>(onComplete);
            onComplete.clear();
        }
        for (Runnable listener : toRun) {
            listener.run();
        }
    }
}
