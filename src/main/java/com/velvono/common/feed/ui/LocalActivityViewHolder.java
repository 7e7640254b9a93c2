/*
 * Binds one locally stored activity row: its name, its formatted date and a status line, plus a
 * click that switches the home screen to the ride tab.
 */
package com.velvono.common.feed.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvono.common.upload.LocalActivity;
import com.velvono.common.util.Time;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.pro.R;

public class LocalActivityViewHolder extends RecyclerView.ViewHolder {
    public LocalActivityViewHolder(View view) {
        super(view);
        mName = (TextView) view.findViewById(R.id.name);
        mDate = (TextView) view.findViewById(R.id.date);
        mShareButton = (ImageView) view.findViewById(R.id.shareButton);
        mStatusLabel = (TextView) view.findViewById(R.id.activityStatusLabel);
    }

    public final TextView mName;
    public final TextView mDate;
    public final ImageView mShareButton;
    public final TextView mStatusLabel;

    /**
     * A click casts the fragment's host to HomeScreenActivity, so the fragment must be hosted
     * there. The share button is hidden with INVISIBLE, not GONE, so the row layout keeps its
     * space.
     */
    public void configureWithActivity(final LocalActivity activity, final FeedFragment fragment) {
        mName.setText(activity.name);
        mDate.setText(Time.activityDate(activity.date()));

        UI.onClick(itemView, () -> ((HomeScreenActivity) fragment.getActivity()).selectRideTab());

        mShareButton.setVisibility(View.INVISIBLE);

        if (activity instanceof LocalActivity) {
            mStatusLabel.setVisibility(View.VISIBLE);
            mStatusLabel.setText(activity.statusText(fragment.getContext()));
        } else {
            mStatusLabel.setVisibility(View.INVISIBLE);
        }
    }
}
