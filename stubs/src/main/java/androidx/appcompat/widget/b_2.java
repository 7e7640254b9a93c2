// Stand-in for appcompat's ActionMenuPresenter under its shrunk name (AAR not served here): the fields the app reads and sets.
package androidx.appcompat.widget;

public class b_2 {
    /** The presenter's root menu. */
    public m.l_2 q;
    /** Told when a menu closes or a submenu opens; may be null. */
    public m.w_2 s;
    /** The id of the item whose submenu was opened last. */
    public int M;
}
