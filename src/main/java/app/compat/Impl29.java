package app.compat;

import android.view.WindowInsets;

/** Release 29: the system window insets come as one Insets value. */
public class Impl29 extends Impl28 {
    public Impl29(WindowInsetsCompat compat, WindowInsets insets) {
        super(compat, insets);
    }

    @Override
    public app.graphics.InsetValues getInsets() {
        android.graphics.Insets i = this.insets.getSystemWindowInsets();
        return app.graphics.InsetValues.of(i.left, i.top, i.right, i.bottom);
    }
}
