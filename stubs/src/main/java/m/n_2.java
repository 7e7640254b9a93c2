// Stand-in for appcompat's MenuItemImpl under its shrunk name: the item id the app reads.
package m;

public class n_2 {
    /** The item's id. */
    public final int a;

    public n_2(int id) {
        this.a = id;
    }
}
