// Stand-in for androidx's ViewDragHelper under its shrunk name: its drag state and settling.
package W;

/** The stand-in moves views at once, so a settle is over at the first check. */
public class d_2 {
    /** 0 idle, 1 dragging, 2 settling. */
    public int state;

    /** setDragState. */
    public void m(int state) {
        this.state = state;
    }

    /** continueSettling: whether the settle goes on; it ends here, leaving the helper idle. */
    public boolean f() {
        if (state == 2) {
            m(0);
        }
        return false;
    }
}
