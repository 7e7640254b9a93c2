// Stand-in for the measurement SDK's resource helper under its shrunk name.
package v3;

import android.content.Context;

public final class t0_2 {
    private t0_2() {
    }

    /** The package whose resources hold the Google app id: the app's own. */
    public static String b(Context context) {
        return context.getPackageName();
    }
}
