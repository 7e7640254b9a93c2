/*
 * Shows the session header: title, optional subtitle, activity icon and a live timer label.
 * configure builds the SessionSummaryModel that supplies the subtitle, icon, timer text and the
 * rule for showing the timer. showTimer signs the holder up with OneSecondTimer, whose ticks
 * refresh the label. The button's window listener hides the timer when its window goes inactive
 * and brings it back when the window is active and the model allows it. That listener reads
 * summaryModel, so configure must run before any window change reaches it.
 */
package com.velvono.xertebc.session.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvono.common.system.OneSecondTimer;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.UI.WindowAwareLinearLayout;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.session.SessionViewModel;
import com.velvono.xertebc.session.model.SessionSummaryModel;

public class SessionHeaderViewHolder extends RecyclerView.ViewHolder
    implements OneSecondTimer.Listener
{
    public TextView sessionTitleLabel;
    public TextView sessionSubtitleLabel;
    public ImageView sessionActivityTypeImage;
    public TextView sessionTimerLabel;

    public WindowAwareLinearLayout button;

    /**
     * Created in configure and replaced on each call. The window listener, showTimer and the tick
     * handler all read it.
     */
    public SessionSummaryModel summaryModel;

    public SessionHeaderViewHolder(@NonNull View itemView)
    {
        super(itemView);
        sessionTitleLabel = itemView.findViewById(R.id.sessionTitleLabel);
        sessionSubtitleLabel = itemView.findViewById(R.id.sessionSubtitleLabel);
        sessionActivityTypeImage = itemView.findViewById(R.id.sessionActivityTypeIcon);

        // Gives the activity icon a flat-blue oval background.
        GradientDrawable backgroundColor = new GradientDrawable();
        backgroundColor.setShape(GradientDrawable.OVAL);
        backgroundColor.setCornerRadius((sessionActivityTypeImage.getWidth()+6) / 2);
        backgroundColor.setColor(Util.resolveColor(itemView.getContext(), R.color.flatBlue));
        sessionActivityTypeImage.setBackground(backgroundColor);

        sessionTimerLabel = itemView.findViewById(R.id.sessionTimerLabel);

        button = itemView.findViewById(R.id.sessionSummaryButton);
        // Inactive windows always stop the timer. Active windows restart it only when the summary
        // model says the timer should show.
        button.setListener((windowActive) -> {
            if (!windowActive)
                showTimer(false);
            else
            {
                if (summaryModel.shouldShowSessionTimer())
                    showTimer(true);
            }
        });
    }

    public void configure(SessionViewModel viewModel)
    {
        // A new summary model each time means the timer rule and text follow the session just
        // bound.
        summaryModel = new SessionSummaryModel(viewModel.session(), viewModel.sessionTitle());

        sessionTitleLabel.setText(viewModel.sessionTitle());
        String subtitle = summaryModel.subtitle();

        if (subtitle != null && !subtitle.isEmpty())
        {
            sessionSubtitleLabel.setVisibility(View.VISIBLE);
            sessionSubtitleLabel.setText(subtitle);
        }
        else
            sessionSubtitleLabel.setVisibility(View.GONE);

        sessionActivityTypeImage.setImageResource(summaryModel.activityTypeIcon());

        showTimer(summaryModel.shouldShowSessionTimer());

        // Sessions with a start time get the group header height, and the rest get the solo
        // height. getDimension returns pixels as a float, which the cast truncates.
        int heightInPixels =
                viewModel.session().hasStartTime() ? R.dimen.sessionHeaderGroupHeight : R.dimen.sessionHeaderSoloHeight;

        heightInPixels = (int) itemView.getResources().getDimension(heightInPixels);

        View contentContainer = itemView.findViewById(R.id.contentContainer);

        UI.setLayoutHeightWithLinearLayout(contentContainer, heightInPixels);
    }

    public void showTimer(boolean show)
    {
        // Unregistering first means every call starts from no registration. Hiding then stops the
        // ticks, and showing signs up again.
        OneSecondTimer.listen(this, false);

        if (show)
        {
            sessionTimerLabel.setVisibility(View.VISIBLE);
            // The text is set now, so the label is current before the first tick arrives.
            sessionTimerLabel.setText(summaryModel.sessionTimerText());
            OneSecondTimer.listen(this, true);
        }
        else
            sessionTimerLabel.setVisibility(View.GONE);
    }

    /**
     * Each tick re-reads the timer text from the current summary model.
     */
    @Override
    public void onOneSecondTimer()
    {
        sessionTimerLabel.setText(summaryModel.sessionTimerText());
    }
}
