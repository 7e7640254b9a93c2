package menu;

import android.view.MenuItem;

/**
 * Told what happens to a menu: an item chosen (true when handled), or the menu opened.
 */
public interface MenuCallback {

    boolean onNavigationItemSelected(MenuBuilder menu, MenuItem item);

    void onMenuOpened(MenuBuilder menu);
}
