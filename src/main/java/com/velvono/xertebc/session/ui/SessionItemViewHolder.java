/*
 * Looks up the title and name labels of a generic session row once, so the adapter's route binding
 * can set their text and color on each bind without searching the view again.
 */
package com.velvono.xertebc.session.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvono.xertebc.pro.R;

public class SessionItemViewHolder extends RecyclerView.ViewHolder {
    public SessionItemViewHolder(View itemView) {
        super(itemView);

        itemTitle = (TextView)itemView.findViewById(R.id.sessionItemTitle);
        itemName = (TextView)itemView.findViewById(R.id.sessionItemName);
    }

    public TextView itemTitle;
    public TextView itemName;
}
