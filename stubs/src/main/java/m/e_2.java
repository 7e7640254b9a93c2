// Stand-in for appcompat's CascadingMenuInfo under its shrunk name: one open menu of a cascade.
package m;

public final class e_2 {
    public final l_2 b;

    public e_2(l_2 menu) {
        this.b = menu;
    }
}
