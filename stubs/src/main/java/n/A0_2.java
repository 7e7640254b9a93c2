// Stand-in for appcompat's MenuItemHoverListener under its shrunk name: the members the app implements.
package n;

/** Told when the pointer enters (e) or leaves (h) a menu item. */
public interface A0_2 {
    void e(m.l_2 menu, m.n_2 item);

    void h(m.l_2 menu, m.n_2 item);
}
