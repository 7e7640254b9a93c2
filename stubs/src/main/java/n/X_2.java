// Stand-in for an appcompat dialog base under its shrunk name: the base the app's dialog helper extends.
package n;

/** Holds what it was made with: the context and the theme (either may be null). */
public abstract class X_2 {
    public final Object context;
    public final Object theme;

    protected X_2(Object context, Object theme) {
        this.context = context;
        this.theme = theme;
    }
}
