package navigation;

/**
 * Marks what a navigation bar reports item selections to.
 */
public interface NavigationListener {
}
