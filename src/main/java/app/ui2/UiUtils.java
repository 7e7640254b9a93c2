package app.ui2;

import android.content.Context;

/** View helpers for the gauges. */
public final class UiUtils {
    /** The colour of a colour resource, read once per resource and then cached. */
    public static int getCachedColor(Context context, int colorRes) {
        return Utils.getCachedColor(context, colorRes);
    }
}
