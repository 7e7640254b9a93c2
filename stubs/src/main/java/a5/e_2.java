// Stand-in for the maps utility IconGenerator under its shrunk name: the app's icons.IconGenerator, with the shrunk member the app calls.
package a5;

import android.content.Context;
import android.graphics.Bitmap;

public final class e_2 extends icons.IconGenerator {
    public e_2(Context context) {
        super(context);
    }

    /** makeIcon. */
    public Bitmap A(CharSequence text) {
        return makeIcon(text == null ? null : text.toString());
    }
}
