// Stand-in for androidx.fragment's view-transition end step under its shrunk name: the container, the view and the operation it ends.
package g0;

import android.view.View;
import android.view.ViewGroup;

public final class c_2 {
    public final ViewGroup b;
    public final View c;
    public final e_2 d;

    public c_2(ViewGroup container, View view, e_2 operation) {
        this.b = container;
        this.c = view;
        this.d = operation;
    }
}
