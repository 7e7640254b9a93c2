/*
 * Resolves a view id against the host when host.c() is true, else against the fragment's dialog
 * y0, else returns null; c() is true when host.c() or the fragment's C0 flag is.
 */
package app.fragment.callbacks;

import android.app.Dialog;
import android.view.View;

public final class FragmentViewFinder extends w_2 {
    public final k_2 fragment;
    public final o_2 host;

    public FragmentViewFinder(k_2 fragment, o_2 host) {
        this.fragment = fragment;
        this.host = host;
    }

    @Override
    public View b(int id) {
        o_2 container = this.host;
        if (container.c()) {
            return container.b(id);
        }
        Dialog dialog = this.fragment.y0;
        if (dialog != null) {
            return dialog.findViewById(id);
        }
        return null;
    }

    @Override
    public boolean c() {
        return this.host.c() || this.fragment.C0;
    }
}
