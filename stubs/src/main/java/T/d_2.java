// Stand-in for androidx's ListViewAutoScrollHelper under its shrunk name: scrolls a list while a drag holds at its edge.
package T;

import android.view.View;
import android.widget.ListView;

/** C: animating; A: timing to reset on the next frame; B: a cancel event still to send to q. */
public final class d_2 {
    public final View q;
    public final ListView E;
    public final a_2 o = new a_2();
    public boolean A;
    public boolean B;
    public boolean C;

    public d_2(ListView list) {
        this.q = list;
        this.E = list;
    }

    /** shouldAnimate: the list can still scroll the way the scroller moves. */
    public boolean e() {
        int direction = (int) Math.signum(o.d);
        return direction != 0 && E.canScrollList(direction);
    }
}
