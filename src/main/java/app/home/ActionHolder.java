/*
 * Holds a list row plus a separate tappable view that the adapter fills in after construction.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ActionHolder extends RecyclerView.ViewHolder {
    public View actionView;

    public ActionHolder(View view) {
        super(view);
    }
}
