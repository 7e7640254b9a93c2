package app.list;

import androidx.recyclerview.widget.RecyclerView;

/** A list row handed to a list screen: the underlying holder and its position. */
public final class RowHolder {
    public final RecyclerView.ViewHolder holder;

    public RowHolder(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    public final int getAdapterPosition() {
        return this.holder.getAdapterPosition();
    }

    public final int getPosition() {
        return getAdapterPosition();
    }
}
