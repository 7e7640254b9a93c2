package app.compat;

import android.view.WindowInsets;

/** Release 28: display cutouts exist; the insets read as below 28. */
public class Impl28 extends Impl {
    public Impl28(WindowInsetsCompat compat, WindowInsets insets) {
        super(compat, insets);
    }
}
