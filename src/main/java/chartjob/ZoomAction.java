package chartjob;

import java.util.ArrayDeque;

/**
 * Moves a chart's view so that (xValue, yValue) is at the content's origin, then redraws it.
 * Instances come from {@link #pool} and go back to it once they have run, so that repeated
 * zoom toggles do not allocate.
 */
public final class ZoomAction extends ChartAction {
    public static final Pool pool = new Pool();

    @Override
    public void run() {
        try {
            if (transformer != null) {
                transformer.moveTo(xValue, yValue);
            }
            if (view != null) {
                view.invalidate();
            }
        } finally {
            pool.recycle(this);
        }
    }

    /** A small pool of ZoomActions; get returns a recycled one or a new one. */
    public static final class Pool {
        private static final int MAX_SIZE = 4;
        private final ArrayDeque<ZoomAction> free = new ArrayDeque<>();

        public synchronized ZoomAction get() {
            ZoomAction action = free.poll();
            return action != null ? action : new ZoomAction();
        }

        public synchronized void recycle(ZoomAction action) {
            action.viewport = null;
            action.transformer = null;
            action.view = null;
            action.xValue = 0f;
            action.yValue = 0f;
            if (free.size() < MAX_SIZE) {
                free.push(action);
            }
        }
    }
}
