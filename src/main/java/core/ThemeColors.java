package core;

import android.content.Context;

import java.util.HashMap;

/**
 * Colours resolved against the current theme; the cache is cleared when the theme changes.
 */
public final class ThemeColors {

    public static final HashMap<Integer, Integer> cache = new HashMap<>();

    private ThemeColors() {
    }

    public static synchronized int resolve(Context context, int resId) {
        Integer color = cache.get(resId);
        if (color == null) {
            color = context.getResources().getColor(resId, context.getTheme());
            cache.put(resId, color);
        }
        return color;
    }
}
