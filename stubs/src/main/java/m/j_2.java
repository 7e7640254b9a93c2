// Stand-in for appcompat's MenuBuilder.Callback under its shrunk name: the members the app implements.
package m;

import android.view.MenuItem;

/** Told when a menu item is chosen (b) and when the menu changes mode (j). */
public interface j_2 {
    boolean b(l_2 menu, MenuItem item);

    void j(l_2 menu);
}
