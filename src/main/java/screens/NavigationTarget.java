package screens;

import navigation.NavigationListener;

/**
 * What the home screen's navigation bar reports item selections to: it holds the home screen
 * activity as its owner, which shows the screen of the chosen item.
 */
public final class NavigationTarget implements NavigationListener {
    public final int kind;
    public final Object owner;

    public NavigationTarget(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
