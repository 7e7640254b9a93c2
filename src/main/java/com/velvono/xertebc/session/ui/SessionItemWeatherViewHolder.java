/*
 * Keeps only the weather row's button, which the adapter wires to the weather screen. The
 * conditions label and icon are found in itemView at bind time instead.
 */
package com.velvono.xertebc.session.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvono.xertebc.pro.R;

public class SessionItemWeatherViewHolder extends RecyclerView.ViewHolder {
    public SessionItemWeatherViewHolder(View itemView) {
        super(itemView);

        TextView itemTitle = (TextView)itemView.findViewById(R.id.sessionItemTitle);
        TextView itemName = (TextView)itemView.findViewById(R.id.sessionItemName);
        this.weatherButton = itemView.findViewById(R.id.weatherButton);
    }

    public View weatherButton;
}
