// Stand-in for the image loader's ImageRequest.Builder (shrunk name): the fields the app sets and build.
package T0;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class e_2 {
    public final Context a;
    public Object c;
    public V0.a_2 d;
    public p1.b_2 e;
    public A6.j_2 h;
    public Function1<h_2, H0.n_2> n = request -> null;
    public Function1<h_2, H0.n_2> o = request -> null;

    public e_2(Context context) {
        this.a = context;
    }

    /** build */
    public h_2 a() {
        return new h_2(this);
    }
}
