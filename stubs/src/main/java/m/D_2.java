// Stand-in for appcompat's SubMenuBuilder under its shrunk name: a submenu, its parent menu and the item that opens it.
package m;

public class D_2 extends l_2 {
    /** The parent menu. */
    public final l_2 z;
    /** The item that opens this submenu. */
    public final n_2 A;

    public D_2(l_2 parent, n_2 item) {
        this.z = parent;
        this.A = item;
    }

    /** The root is the parent's. */
    @Override
    public l_2 k() {
        return z.k();
    }
}
