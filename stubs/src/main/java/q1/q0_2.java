// Stand-in for a shrunk Maps wrapper merged by kind: kind 2 is the map's UiSettings, holding its delegate in p.
package q1;

public final class q0_2 {
    public final int kind;
    /** The wrapped delegate (for kind 2 the r3.d_2 UI settings proxy, or null). */
    public final Object p;

    public q0_2(int kind, Object p) {
        this.kind = kind;
        this.p = p;
    }
}
