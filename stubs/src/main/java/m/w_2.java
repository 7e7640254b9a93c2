// Stand-in for appcompat's MenuPresenter.Callback under its shrunk name: the members the app implements.
package m;

/** Told when a menu closes (a) and asked before a submenu opens (i). */
public interface w_2 {
    void a(l_2 menu, boolean allMenusAreClosing);

    boolean i(l_2 subMenu);
}
