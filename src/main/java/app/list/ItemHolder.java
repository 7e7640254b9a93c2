package app.list;

import android.view.View;

import u0.V;

/** A row held by an ItemAdapter (a RecyclerView view holder through V). */
public class ItemHolder extends V {
    public ItemHolder(View view) {
        super(view);
    }
}
