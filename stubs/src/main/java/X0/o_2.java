// Stand-in for the image loader's bitmap helpers (shrunk name): the configs a transformation may use.
package X0;

import android.graphics.Bitmap;

public final class o_2 {
    public static final Bitmap.Config[] a = {Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16};

    private o_2() {
    }
}
