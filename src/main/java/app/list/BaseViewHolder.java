package app.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A list row that keeps its root view. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public final View root;

    public BaseViewHolder(View view) {
        super(view);
        this.root = view;
    }
}
