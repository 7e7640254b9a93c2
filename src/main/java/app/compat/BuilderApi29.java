/*
 * Copies insets on release 29 through the platform's WindowInsets.Builder: setInsets writes the
 * system window insets into it, and build wraps its result in a new WindowInsetsCompat.
 */
package app.compat;

import android.graphics.Insets;
import android.view.WindowInsets;

import app.graphics.InsetValues;

/** Release 29: the platform's WindowInsets.Builder. */
public class BuilderApi29 extends Builder {
    public final WindowInsets.Builder platform;

    public BuilderApi29(WindowInsetsCompat source) {
        super(source);
        WindowInsets insets = source.toWindowInsets();
        // A source with no platform insets behind it starts from an empty platform builder rather
        // than a copy.
        this.platform = insets != null ? new WindowInsets.Builder(insets) : new WindowInsets.Builder();
    }

    @Override
    public void setInsets(InsetValues values) {
        this.platform.setSystemWindowInsets(Insets.of(values.left, values.top, values.right, values.bottom));
    }

    @Override
    public WindowInsetsCompat build() {
        return new WindowInsetsCompat(this.platform.build());
    }
}
