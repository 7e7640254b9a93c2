/*
 * Backs the insets readers with a platform WindowInsets. Equality and hash code go by that wrapped
 * object, not by the values getInsets reports.
 */
package app.compat;

import android.view.WindowInsets;

/** Insets backed by the platform's WindowInsets. */
public class WindowInsetsImplWithWindow extends WindowInsetsImpl {
    public final WindowInsets insets;

    public WindowInsetsImplWithWindow(WindowInsetsCompat compat, WindowInsets insets) {
        super(compat);
        this.insets = insets;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && this.insets.equals(((WindowInsetsImplWithWindow) o).insets);
    }

    @Override
    public int hashCode() {
        return this.insets.hashCode();
    }
}
