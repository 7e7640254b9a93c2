// Stand-in for the image loader's request helpers (shrunk name): the bitmap config a fetch uses.
package T0;

import android.graphics.Bitmap;

public final class j_2 {
    private j_2() {
    }

    /** The bitmap config for options: these options carry none, so the full-colour default. */
    public static Bitmap.Config a(o_2 options) {
        return Bitmap.Config.ARGB_8888;
    }
}
