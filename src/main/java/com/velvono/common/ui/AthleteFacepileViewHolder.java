/*
 * Shows up to seven athlete avatars in one grid row, plus a count label for any athletes beyond
 * that. Each setAthletes call clears the container and builds a fresh grid, so rebinding a reused
 * holder does not stack rows.
 */
package com.velvono.common.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvono.common.user.XertAthlete;
import com.velvono.common.util.Strings;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.UI.XertGridLayout;
import com.velvono.xertebc.pro.R;

import java.util.ArrayList;

public class AthleteFacepileViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout facepileContainer;
    public View overflowView;
    public TextView overflowLabel;

    public AthleteFacepileViewHolder(View itemView) {
        super(itemView);
        facepileContainer = itemView.findViewById(R.id.facePileContainer);
        overflowView = itemView.findViewById(R.id.facepileOverflowView);
        overflowLabel = itemView.findViewById(R.id.facepileOverflowLabel);

        // The overflow stays hidden until setAthletes finds more athletes than fit.
        overflowView.setVisibility(View.GONE);
    }

    public void setAthletes(ArrayList<XertAthlete> athletes) {
        // Clears the previous grid so a recycled holder shows only the current athletes.
        facepileContainer.removeAllViews();
        int max = 7;

        AthleteFacepileView facePileView = new AthleteFacepileView(itemView.getContext());
        XertGridLayout.XertGridRow row = facePileView.addRow();
        UI.addChildViewMatchParent(facePileView, facepileContainer);

        int numberOfRemainingAthletes = athletes.size();
        int i = 0;
        for (XertAthlete athlete : athletes) {
            AvatarView avatarView = new AvatarView(itemView.getContext());
            avatarView.setImageUrl(athlete.imageUrl());
            row.add(avatarView);
            i++;
            // Stops after the seventh avatar; with 10 athletes i ends at 7, leaving 3 for the
            // overflow label, and an empty list leaves i at 0 so the overflow is hidden.
            if (i == max)
                break;
        }

        numberOfRemainingAthletes = numberOfRemainingAthletes - i;
        if (numberOfRemainingAthletes > 0) {
            overflowView.setVisibility(View.VISIBLE);
            // The format string from the resource receives the number of athletes not shown, for
            // example 3.
            overflowLabel.setText(String.format(Strings.get(R.string.plusNOthers), numberOfRemainingAthletes));
        } else {
            overflowView.setVisibility(View.GONE);
        }
    }
}
