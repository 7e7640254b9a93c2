package com.velvono.xertebc.session.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvono.common.system.OneSecondTimer;
import com.velvono.xertebc.UI.WindowAwareLinearLayout;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.session.model.SessionSummaryModel;

/**
 * Summary row for the session. While the row is on screen it listens to the one-second timer and
 * refreshes the elapsed-time label.
 */
public class SessionSummaryViewHolder extends RecyclerView.ViewHolder implements OneSecondTimer.Listener {
    public SessionSummaryViewHolder(View itemView) {

        super(itemView);

        // get references to subviews that may need to be updated
        sessionTitleLabel = itemView.findViewById(R.id.sessionTitleLabel);
        sessionSubtitleLabel = itemView.findViewById(R.id.sessionSubtitleLabel);
        sessionTimerLabel = itemView.findViewById(R.id.sessionTimerLabel);
        sessionActivityTypeImage = itemView.findViewById(R.id.sessionActivityTypeIcon);
        // The icon is also the activity type button. Both fields refer to the same view.
        sessionActivityTypeButton = sessionActivityTypeImage;

        // customize background for image
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setCornerRadius((sessionActivityTypeImage.getWidth() + 6) / 2);
        int titleColor = Util.resolveColor(itemView.getContext(), R.color.flatBlue);
        gd.setColor(titleColor);
        sessionActivityTypeImage.setBackground(gd);

        // add listener for when this view is visible or not
        button = itemView.findViewById(R.id.sessionSummaryButton);
        // The window-aware layout reports when the row becomes visible or hidden. The timer is
        // stopped when hidden and started again if the model shows it, so a row that is scrolled
        // away or recycled stops refreshing.
        button.setListener(visible -> {
            if (!visible) showTimer(false);
            else showTimer(model.shouldShowSessionTimer());
        });
    }

    // the model for this view holder
    public SessionSummaryModel model;

    // references to views that can be updated during the session
    public TextView sessionTitleLabel;
    public TextView sessionSubtitleLabel;
    public TextView sessionTimerLabel;
    public ImageView sessionActivityTypeImage;
    public View sessionActivityTypeButton;

    public WindowAwareLinearLayout button;

    /**
     * Binds the holder to a model. The model is stored first because showTimer reads it.
     */
    public void configure(SessionSummaryModel sessionSummaryModel) {
        setModel(sessionSummaryModel);
        sessionTitleLabel.setText(sessionSummaryModel.name());

        String subTitle = sessionSummaryModel.subtitle();
        // A null or empty subtitle hides the label with GONE, so it takes no space in the row.
        if (subTitle != null && !subTitle.isEmpty()) {
            sessionSubtitleLabel.setVisibility(View.VISIBLE);
            sessionSubtitleLabel.setText(subTitle);
        } else {
            sessionSubtitleLabel.setVisibility(View.GONE);
        }

        sessionActivityTypeImage.setImageResource(sessionSummaryModel.activityTypeIcon());
        showTimer(model.shouldShowSessionTimer());
    }

    public void setModel(SessionSummaryModel model) {
        this.model = model;
    }

    /**
     * Unregisters before it decides, so a later call to show does not add a second registration on
     * top of an earlier one.
     */
    public void showTimer(boolean show) {
        // the timer UI should only update when the view is visible (recycling...)
        OneSecondTimer.listen(this, false);

        if (show) {
            sessionTimerLabel.setVisibility(View.VISIBLE);
            // The label is filled right away instead of waiting up to a second for the first tick.
            sessionTimerLabel.setText(model.sessionTimerText());
            OneSecondTimer.listen(this, true);
        } else {
            sessionTimerLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onOneSecondTimer() {
        sessionTimerLabel.setText(model.sessionTimerText());
    }
}
