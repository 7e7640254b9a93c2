// Stand-in for androidx TypefaceCompat's implementation under its shrunk name: makes a typeface from fetched font files.
package I;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

public class f_2 {
    /** The implementation for this platform. */
    public static final f_2 a = new f_2();

    /** createFromFontInfo: the typeface of the first font file that opens, or null. */
    public Typeface e(Context context, N.k_2[] fonts, int style) {
        for (N.k_2 font : fonts) {
            try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(font.a, "r", null)) {
                if (pfd == null) {
                    continue;
                }
                return new Typeface.Builder(pfd.getFileDescriptor())
                        .setWeight(font.weight)
                        .setItalic(font.italic)
                        .build();
            } catch (java.io.IOException | RuntimeException e) {
                // try the next font
            }
        }
        return null;
    }
}
