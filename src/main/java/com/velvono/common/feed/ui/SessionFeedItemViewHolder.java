/*
 * Shows one session's title and countdown in a feed row, and keeps the countdown current each
 * second. The container's visibility callback passes its state to OneSecondTimer.listen for this
 * holder. onOneSecondTimer then rereads the countdown from the view model that
 * configureWithSessionItem installs. Tapping the row switches the home screen to its ride tab.
 */
package com.velvono.common.feed.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvono.common.feed.SessionFeedItem;
import com.velvono.common.system.OneSecondTimer;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.UI.WindowAwareLinearLayout;
import com.velvono.xertebc.home.HomeScreenActivity;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.session.SessionViewModel;
import com.velvono.xertebc.session.XertSession;

public class SessionFeedItemViewHolder extends RecyclerView.ViewHolder
    implements OneSecondTimer.Listener {

    /**
     * Null until configureWithSessionItem runs; the timer callback checks for this.
     */
    public SessionViewModel sessionViewModel;

    public TextView sessionNameLabel;
    public TextView sessionTimeLabel;

    public WindowAwareLinearLayout containerView;

    public SessionFeedItemViewHolder(View itemView) {
        super(itemView);

        sessionNameLabel = (TextView)itemView.findViewById(R.id.sessionTitleLabel);
        sessionTimeLabel = (TextView) itemView.findViewById(R.id.sessionTimeLabel);
        containerView = (WindowAwareLinearLayout) itemView.findViewById(R.id.containerView);
        // Gives OneSecondTimer this holder and the container's current visibility each time that
        // visibility changes.
        containerView.setListener(visible -> OneSecondTimer.listen(SessionFeedItemViewHolder.this, visible));
    }

    public void configureWithSessionItem(SessionFeedItem sessionFeedItem, FeedFragment fragment) {
        XertSession session = sessionFeedItem.session();

        // Manage state here:
        sessionViewModel = new SessionViewModel(session);

        // Configure from state:
        sessionNameLabel.setText(sessionViewModel.sessionTitle());
        sessionTimeLabel.setText(sessionViewModel.sessionCountdownString());

        // Glue and done:

        UI.onClick(itemView, () -> {
            // Assumes the fragment is hosted by HomeScreenActivity; any other host would fail this
            // cast.
            HomeScreenActivity home = (HomeScreenActivity)fragment.getActivity();
            home.selectRideTab();
         });

    }

    @Override
    public void onOneSecondTimer() {
        // The timer can fire before the row is first configured, so an unset view model is
        // skipped.
        if(sessionViewModel!= null) {
            sessionTimeLabel.setText(sessionViewModel.sessionCountdownString());
        }
    }
}
