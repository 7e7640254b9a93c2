/*
 * Looks up each colour resource once against the given context's theme and serves later requests
 * for that id from a static map, under the class lock.
 */
package common;

import android.content.Context;
import android.util.SparseIntArray;

/**
 * Colour resources, looked up once and then kept.
 */
public final class ColorCache {

    private static final SparseIntArray COLORS = new SparseIntArray();

    private ColorCache() {
    }

    public static synchronized int getColor(Context context, int resId) {
        int index = COLORS.indexOfKey(resId);
        if (index >= 0) {
            return COLORS.valueAt(index);
        }
        // The theme of the first caller's context fixes the cached colour; later callers with
        // other themes get that same value.
        int color = context.getResources().getColor(resId, context.getTheme());
        COLORS.put(resId, color);
        return color;
    }
}
