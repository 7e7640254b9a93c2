package app.theme;

import android.content.Context;
import android.view.ContextThemeWrapper;

/** A context that applies its own theme on top of the base context's. */
public class ThemedContext extends ContextThemeWrapper {
    public ThemedContext(Context base, int themeResId) {
        super(base, themeResId);
    }
}
