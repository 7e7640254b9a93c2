package app.ui3;

import com.velvono.xertebc.pro.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * RecyclerView adapter that shows each string of items in the messageText view of a msg_sync_item
 * row. items must not be null once the adapter is attached, since getItemCount reads its size.
 * SyncFragment starts it with an empty list, and the sync tasks replace it and then call
 * notifyDataSetChanged.
 */
public final class MessageAdapter extends RecyclerView.Adapter {
    public ArrayList items;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Every element must be a String, or this cast fails.
        String str = (String) this.items.get(i);
        ((TextViewHolder) viewHolder).textView.setText(str);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored, since every row uses the same layout.
        View viewInflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.msg_sync_item, viewGroup, false);
        TextViewHolder textViewHolder = new TextViewHolder(viewInflate);
        textViewHolder.textView = (TextView) viewInflate.findViewById(R.id.messageText);
        return textViewHolder;
    }
}
