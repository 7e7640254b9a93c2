package app.compat;

import android.graphics.Insets;
import android.view.WindowInsets;

import app.graphics.InsetValues;

/** Release 30 and up: the insets are set for the system bars type. */
public class BuilderApi30 extends BuilderApi29 {
    public BuilderApi30(WindowInsetsCompat source) {
        super(source);
    }

    @Override
    public void setInsets(InsetValues values) {
        this.platform.setInsets(WindowInsets.Type.systemBars(), Insets.of(values.left, values.top, values.right, values.bottom));
    }
}
