package app.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row held by an ItemAdapter. */
public class ItemHolder extends RecyclerView.ViewHolder {
    public ItemHolder(View view) {
        super(view);
    }
}
