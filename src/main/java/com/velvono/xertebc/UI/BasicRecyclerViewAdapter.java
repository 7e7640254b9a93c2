/*
 * A RecyclerView adapter for lists whose rows all use one layout and show a title, subtitle and
 * image, with an optional trailing accessory image chosen by a style code fixed at construction.
 * onCreateViewHolder inflates layoutId into a BasicViewHolder, and onBindViewHolder copies an
 * item's fields into it, sets the accessory and wires the row's tap. In checkBox style the adapter
 * tracks one selectedIndex; a tap moves it and redraws the list so only that row shows the
 * checkmark. An optional Listener hears each bind and each selection.
 */
package com.velvono.xertebc.UI;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvono.xertebc.pro.R;

import java.util.ArrayList;

public class BasicRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * One row's data; tapped runs when the row is tapped and may be null.
     */
    public static class RecyclerViewListItem {
        public String title;
        public String subtitle;
        public int imageResource;
        public Runnable tapped;

        public RecyclerViewListItem() {
        }
        public RecyclerViewListItem(String title, String subtitle, int imageResource, Runnable tapped) {
            this.title = title;
            this.subtitle = subtitle;
            this.imageResource = imageResource;
            this.tapped = tapped;
        }

        public String title() { return title;}
        public String subtitle() { return subtitle;}
        public int imageId() { return imageResource;}
    }

    /**
     * didBindItemAtIndex gets the row view after the adapter has filled it, so the listener can
     * adjust it further; didSelectItemAtIndex comes after the item's own tapped callback.
     */
    public interface Listener {
        void didSelectItemAtIndex(int index);
        void didBindItemAtIndex(int index, View view);
    }
    /**
     * setItems replaces this list wholesale; a caller who edits it directly must notify the
     * adapter before the change shows.
     */
    public ArrayList<RecyclerViewListItem> items = new ArrayList<>();

    /**
     * Only read in checkBox style; it starts at 0, so the first row shows as checked until another
     * is tapped.
     */
    public int selectedIndex;
    public int layoutId;
    public int accessoryStyle;
    public Listener listener;

    public static class BasicViewHolder extends RecyclerView.ViewHolder {

        public TextView subtitleView;
        public TextView titleView;
        public ImageView imageView;
        public ImageView accessoryImageView;

        /**
         * Only the image view is required in the layout: setImage calls it without a check, while
         * the other views are null-checked. The accessory starts INVISIBLE, which keeps its space
         * in the row.
         */
        public BasicViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.listItemTitle);
            subtitleView = itemView.findViewById(R.id.listItemSubtitle);
            imageView = itemView.findViewById(R.id.listItemImage);
            accessoryImageView = itemView.findViewById(R.id.listItemAccessoryImage);
            if (accessoryImageView != null) {
                accessoryImageView.setVisibility(View.INVISIBLE);
            }
        }

        public void setImage(int imageResId) {
            imageView.setImageResource(imageResId);
        }

        public void setAccessoryImage(int imageResId) {
            if (accessoryImageView != null) {
                accessoryImageView.setVisibility(View.VISIBLE);
                accessoryImageView.setImageResource(imageResId);
            }
        }
        public void hideAccessoryImage() {
            if (accessoryImageView != null) {
                accessoryImageView.setVisibility(View.INVISIBLE);
            }
        }

        public void setTitle(String title) {
            if (titleView != null) {
                titleView.setText(title);
            }
        }
        public void setSubtitle(String subtitle) {
            if (subtitleView != null) {
                subtitleView.setText(subtitle);
            }
        }

    }

    /**
     * Keeps the caller's list object rather than a copy, and redraws every row.
     */
    public void setItems(ArrayList<RecyclerViewListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Redraws all rows so the old selection loses its checkmark and the new one gains it.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public BasicRecyclerViewAdapter(int accessoryStyle, int layoutId) {

        this.accessoryStyle = accessoryStyle;
        this.layoutId = layoutId;
        this.selectedIndex = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(layoutId, parent, false);

        BasicViewHolder holder = new BasicViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        BasicViewHolder holder = (BasicViewHolder)viewHolder;
        RecyclerViewListItem item = items.get(position);

        // A null title or subtitle clears the view, so a recycled row does not keep the text of
        // the item it last showed.
        String title = item.title();
        if (title != null) {
            holder.setTitle(title);
        } else {
            holder.setTitle("");
        }
        String subtitle = item.subtitle();
        if (subtitle != null) {
            holder.setSubtitle(subtitle);
        } else {
            holder.setSubtitle("");
        }

        int imageId = item.imageId();
        holder.setImage(imageId);

        // A style outside the three constants matches no case and leaves the accessory as it was:
        // invisible on a fresh holder, or as last set on a recycled one.
        switch (accessoryStyle) {

        case AccessoryStyle.none:
            holder.hideAccessoryImage();
            break;
        case AccessoryStyle.chevron:
            holder.setAccessoryImage(R.drawable.ic_chevron_right);
            break;
        case AccessoryStyle.checkBox:
            if (position == selectedIndex)
                holder.setAccessoryImage(R.drawable.ic_checkmark);
            else
                holder.hideAccessoryImage();
            break;
        }


        // On tap, the selection moves first (checkBox style only), then the item's own callback
        // runs, then the listener is told; each step is skipped when it does not apply.
        UI.onClick(holder.itemView, new Runnable() {
            @Override
            public void run() {

                if (accessoryStyle == AccessoryStyle.checkBox) {
                    setSelectedIndex(position);
                }

                if (item.tapped != null) {
                    item.tapped.run();
                }

                if (listener != null) {
                    listener.didSelectItemAtIndex(position);
                }


            }
        });

        // Called last so the listener sees the row with its text, image and accessory already set.
        if (listener != null) {
            listener.didBindItemAtIndex(position, viewHolder.itemView);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * All rows share one view type, because each one is inflated from the same layoutId.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Codes for the constructor's accessoryStyle: none hides the accessory, chevron shows a right
     * chevron on every row, and checkBox shows a checkmark only on selectedIndex.
     */
    public class AccessoryStyle {
        public static final int none = 0;
        public static final int chevron = 1;
        public static final int checkBox = 2;
    }
}
