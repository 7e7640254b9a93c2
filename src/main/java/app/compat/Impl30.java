/*
 * Reads the insets on releases 30 to 33 by asking the wrapped platform WindowInsets for the system
 * bars type.
 */
package app.compat;

import android.graphics.Insets;
import android.view.WindowInsets;

import app.graphics.InsetValues;

/** Release 30 to 33: the insets of the system bars, by inset type. */
public class Impl30 extends Impl29 {
    /**
     * A single shared wrapper of the platform's WindowInsets.CONSUMED, made once when the class
     * loads.
     */
    public static final WindowInsetsCompat CONSUMED_API30 = new WindowInsetsCompat(WindowInsets.CONSUMED);

    public Impl30(WindowInsetsCompat compat, WindowInsets insets) {
        super(compat, insets);
    }

    @Override
    public InsetValues getInsets() {
        Insets i = this.insets.getInsets(WindowInsets.Type.systemBars());
        return InsetValues.of(i.left, i.top, i.right, i.bottom);
    }
}
