package app.fragment.callbacks;

import android.view.View;

/** Where a fragment's views are looked up (shrunk name kept): b finds a view by id, c tells whether there is a view at all. */
public abstract class w_2 {
    public abstract View b(int id);

    public abstract boolean c();
}
