// Stand-in for the image loader's request defaults (shrunk name): the fields the app reads.
package T0;

import kotlin.jvm.functions.Function1;

/** Loader-wide fallback (j) and error (i_2) images, each made per request; none by default. */
public final class f_2 {
    public static final f_2 a = new f_2();

    public Function1<h_2, H0.n_2> j = request -> null;
    public Function1<h_2, H0.n_2> i_2 = request -> null;
}
