package collectors;

import java.lang.ref.WeakReference;

/**
 * A source of live values for a display; the display is held weakly in listener and told each
 * value while the collector runs.
 */
public abstract class StatsCollector {

    public WeakReference listener = new WeakReference<>(null);

    public abstract void start();

    public abstract void stop();
}
