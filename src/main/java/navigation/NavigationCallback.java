package navigation;

/**
 * Marks the configuration of a navigation list item.
 */
public interface NavigationCallback {
}
