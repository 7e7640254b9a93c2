// Stand-in for the image loader's ImageRequest (shrunk name): the fields the app and the loader read.
package T0;

import android.content.Context;

import kotlin.jvm.functions.Function1;

/** One image to load: data (c), transformation (h), target (d), listener (e) and its images. */
public final class h_2 {
    public final Context a;
    public final Object c;
    public final V0.a_2 d;
    public final p1.b_2 e;
    public final A6.j_2 h;
    /** Error image (n) and fallback image for missing data (o); none unless set. */
    public final Function1<h_2, H0.n_2> n;
    public final Function1<h_2, H0.n_2> o;
    public final f_2 u;

    h_2(e_2 builder) {
        this.a = builder.a;
        this.c = builder.c;
        this.d = builder.d;
        this.e = builder.e;
        this.h = builder.h;
        this.n = builder.n;
        this.o = builder.o;
        this.u = f_2.a;
    }
}
