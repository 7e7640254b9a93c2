package app.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Resource helpers. */
public final class Drawables {
    /** The drawable with the id, in the context's theme. */
    public static Drawable getDrawable(Context context, int id) {
        return context.getResources().getDrawable(id, context.getTheme());
    }
}
