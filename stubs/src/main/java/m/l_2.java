// Stand-in for appcompat's MenuBuilder under its shrunk name: a menu that closes and tells its presenters.
package m;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class l_2 {
    private final List<w_2> presenters = new CopyOnWriteArrayList<>();

    /** Adds a presenter callback told when this menu closes. */
    public void addPresenterCallback(w_2 callback) {
        presenters.add(callback);
    }

    /** getRootMenu: a top-level menu is its own root. */
    public l_2 k() {
        return this;
    }

    /** close: every presenter hears it, with whether all menus are closing. */
    public void c(boolean allMenusAreClosing) {
        for (w_2 presenter : presenters) {
            presenter.a(this, allMenusAreClosing);
        }
    }
}
