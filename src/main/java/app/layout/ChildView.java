package app.layout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A list row tracked across layout passes. */
public class ChildView extends RecyclerView.ViewHolder {
    public ChildView(View itemView) {
        super(itemView);
    }
}
