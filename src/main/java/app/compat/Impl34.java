/*
 * Reads the insets on release 34 and up as Impl30 does, keeping its own consumed-insets constant.
 */
package app.compat;

import android.view.WindowInsets;

/** Release 34 and up. */
public class Impl34 extends Impl30 {
    public static final WindowInsetsCompat CONSUMED_API34 = new WindowInsetsCompat(WindowInsets.CONSUMED);

    public Impl34(WindowInsetsCompat compat, WindowInsets insets) {
        super(compat, insets);
    }
}
