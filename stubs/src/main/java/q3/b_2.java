// Stand-in for Maps' MapsInitializer under its shrunk name: the member the app calls.
package q3;

import android.content.Context;

/** The maps stand-in draws itself and loads no SDK, so initialising only records the choice. */
public final class b_2 {
    /** The renderer asked for (0 default, 1 latest, 2 legacy); -1 before initialisation. */
    public static int renderer = -1;
    /** The callback of the last initialisation. */
    public static Object callback;

    private b_2() {
    }

    /** initialize: 0 (SUCCESS). */
    public static synchronized int i(Context context, int preferredRenderer, Object onInitialized) {
        context.getApplicationContext();
        renderer = preferredRenderer;
        callback = onInitialized;
        return 0;
    }
}
