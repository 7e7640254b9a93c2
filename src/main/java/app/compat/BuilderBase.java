package app.compat;

import android.view.WindowInsets;

import app.graphics.InsetValues;

/** Up to release 28: the platform's replaceSystemWindowInsets. */
public class BuilderBase extends Builder {
    private WindowInsets insets;

    public BuilderBase(WindowInsetsCompat source) {
        super(source);
        this.insets = source.toWindowInsets();
    }

    @Override
    public void setInsets(InsetValues values) {
        // Insets with no platform insets behind them stay all zero.
        if (this.insets != null) {
            this.insets = this.insets.replaceSystemWindowInsets(values.left, values.top, values.right, values.bottom);
        }
    }

    @Override
    public WindowInsetsCompat build() {
        return this.insets != null ? new WindowInsetsCompat(this.insets) : new WindowInsetsCompat();
    }
}
