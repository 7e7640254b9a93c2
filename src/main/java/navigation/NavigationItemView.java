package navigation;

/**
 * The layout of a navigation list item: its layout and its default margin resource.
 */
public abstract class NavigationItemView {

    public abstract int getItemLayoutResId();

    public abstract int getItemDefaultMarginResId();
}
