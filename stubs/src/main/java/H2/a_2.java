// Stand-in for MPAndroidChart's MoveViewJob under its shrunk name: pans a chart so a value sits at its left edge.
package H2;

import android.view.View;

import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayDeque;

/** q: the viewport, r and s: the values to move to, t: the transformer, u: the chart to redraw. */
public final class a_2 implements Runnable {
    /** Jobs to reuse. */
    public static final class Pool {
        private final ArrayDeque<a_2> free = new ArrayDeque<>();

        /** A free job, or a new one. */
        public synchronized a_2 b() {
            a_2 job = free.poll();
            return job != null ? job : new a_2();
        }

        synchronized void recycle(a_2 job) {
            free.push(job);
        }
    }

    public static final Pool v = new Pool();

    public ViewPortHandler q;
    public float r;
    public float s;
    public Transformer t;
    public View u;

    @Override
    public void run() {
        t.moveTo(r, s);
        u.postInvalidate();
        q = null;
        t = null;
        u = null;
        v.recycle(this);
    }
}
