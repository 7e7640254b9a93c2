/*
 * Reads the insets on releases below 28 from the wrapped platform WindowInsets, taking each side
 * from its own system window getter.
 */
package app.compat;

import android.view.WindowInsets;

import app.graphics.InsetValues;

/** Below release 28: the system window insets. */
public class Impl extends WindowInsetsImplWithWindow {
    public Impl(WindowInsetsCompat compat, WindowInsets insets) {
        super(compat, insets);
    }

    @Override
    public InsetValues getInsets() {
        // The values go in left, top, right, bottom order.
        return InsetValues.of(this.insets.getSystemWindowInsetLeft(), this.insets.getSystemWindowInsetTop(),
                this.insets.getSystemWindowInsetRight(), this.insets.getSystemWindowInsetBottom());
    }
}
