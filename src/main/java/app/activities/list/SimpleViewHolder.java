package app.activities.list;

import android.view.View;

import u0.V;

/*
 * Holder for a row that needs no view lookups.
 */
public final class SimpleViewHolder extends V {
    /**
     * Only passes the view to V; no child views are looked up.
     */
    public SimpleViewHolder(View view) {
        super(view);
    }
}
