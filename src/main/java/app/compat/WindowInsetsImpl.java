/*
 * Holds the release-dependent insets behaviour behind a WindowInsetsCompat: this base reports no
 * insets, and subclasses override getInsets. RootInsetsHelper sets rootInsets to the wrapper
 * itself and rootView to the view's root view.
 */
package app.compat;

import android.view.View;

import app.graphics.InsetValues;

/** Insets without platform insets behind them: all zero. Subclasses read the platform's. */
public class WindowInsetsImpl {
    public static final WindowInsetsCompat CONSUMED = new WindowInsetsCompat();
    public final WindowInsetsCompat compat;
    public WindowInsetsCompat rootInsets;
    public View rootView;
    public int systemUiVisibility;

    public WindowInsetsImpl(WindowInsetsCompat compat) {
        this.compat = compat;
    }

    public InsetValues getInsets() {
        return InsetValues.NONE;
    }

    public void setWindowInsets(WindowInsetsCompat rootInsets) {
        this.rootInsets = rootInsets;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setSystemUiVisibility(int visibility) {
        this.systemUiVisibility = visibility;
    }

    @Override
    public boolean equals(Object o) {
        // Two implementations are equal only when they have the same class and report equal
        // insets, so objects of different releases never compare equal, and equal objects share a
        // hash code.
        return o != null && o.getClass() == getClass() && getInsets().equals(((WindowInsetsImpl) o).getInsets());
    }

    @Override
    public int hashCode() {
        return getInsets().hashCode();
    }
}
