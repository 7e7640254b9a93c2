package app.compat;

import android.view.View;

/** A view's depth: elevation plus translation Z. */
public final class ViewZOrder {
    public static float getZ(View view) {
        return view.getZ();
    }
}
