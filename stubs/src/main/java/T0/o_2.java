// Stand-in for the image loader's request Options (obfuscated name kept; library not served here).
package T0;

import android.content.Context;

/**
 * The options a fetch runs with: the context (a), the target size (b), scale (c), precision (d)
 * and the file system (f).
 */
public class o_2 {
    public final Context a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object f;

    public o_2(Context a, Object b, Object c, Object d, Object f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.f = f;
    }
}
