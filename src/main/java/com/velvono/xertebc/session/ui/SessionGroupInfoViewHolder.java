/*
 * Fills a row that shows a session's organizer and a short strip of participant avatars.
 * setOrganizerNameAndAvatar shows or hides the organizer block and loads the avatar through
 * Picasso, using the default avatar as placeholder and error image. setAthletes rebuilds the
 * facepile container on each call. It looks at no more than five athletes, skips the one whose id
 * matches exceptId, and ends the strip with a label counting the rest or naming a single shown
 * athlete.
 */
package com.velvono.xertebc.session.ui;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvono.common.ui.AthleteFacepileView;
import com.velvono.common.ui.AvatarView;
import com.velvono.common.user.XertAthlete;
import com.velvono.common.util.Strings;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.UI.XertGridLayout;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.pro.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class SessionGroupInfoViewHolder extends RecyclerView.ViewHolder
{
    public TextView organizerNameLabel;
    public ImageView organizerAvatarImage;

    public SessionGroupInfoViewHolder(@NonNull View itemView)
    {
        super(itemView);

        organizerNameLabel = itemView.findViewById(R.id.sessionOrganizerLabel);
        organizerAvatarImage = itemView.findViewById(R.id.sessionOrganizerAvatar);
    }

    public void setOrganizerNameAndAvatar(String name, String url)
    {
        View organizerView = itemView.findViewById(R.id.organizerView);

        // An empty name hides the whole organizer block, avatar included.
        if (!Strings.empty(name))
        {
            organizerView.setVisibility(View.VISIBLE);

            if (UI.isTinyScreen())
                name = Util.firstWord(name);

            organizerNameLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            organizerNameLabel.setText(String.format(Strings.get(R.string.organizerNameFmt), name));

            if (!Strings.empty(url))
            {
                organizerAvatarImage.setVisibility(View.VISIBLE);
                RequestCreator creator = Picasso.get().load(url);
                creator.placeholder(R.drawable.avatar);
                creator.error(R.drawable.avatar);
                creator.noFade();
                creator.into(organizerAvatarImage);
            }
            else
            {
                // Cancelling stops an avatar request from an earlier bind from replacing the
                // default image set next.
                Picasso.get().cancelRequest(organizerAvatarImage);
                organizerAvatarImage.setImageResource(R.drawable.avatar);
            }
        }
        else
            organizerView.setVisibility(View.GONE);
    }

    public void setAthletes(ArrayList<XertAthlete> athletes, String exceptId)
    {
        LinearLayout facepileContainer = itemView.findViewById(R.id.sessionFacepileContainer);

        // A null or empty list hides the container, and nothing is built.
        if (athletes == null || athletes.isEmpty())
        {
            facepileContainer.setVisibility(View.GONE);
            return;
        }

        facepileContainer.setVisibility(View.VISIBLE);
        // Old avatars are removed so that rebinding a reused holder does not append a second grid.
        facepileContainer.removeAllViews();

        XertGridLayout athleteGrid = new AthleteFacepileView(itemView.getContext());
        XertGridLayout.XertGridRow row = athleteGrid.addRowWrapContent();
        facepileContainer.addView(athleteGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int count = athletes.size();
        int index = 0;
        int visibleCount = 0;

        String lastName = "";

        // index counts every athlete examined, including the excluded one, so the loop stops after
        // five entries. Example: with seven athletes and exceptId matching the second, avatars
        // show for the first, third, fourth and fifth, index ends at 5, and two remain.
        for (XertAthlete athlete : athletes)
        {
            String id = athlete.id();

            if (Strings.empty(exceptId) == false && exceptId.equals(id))
            {
                index++;
                if (index == 5)
                    break;
                continue;
            }

            AvatarView avatarView = new AvatarView(itemView.getContext());
            avatarView.setImageUrl(athlete.imageUrl());

            row.addWrapContent(avatarView);

            visibleCount++;
            index++;
            lastName = athlete.fullName();

            if (index == 5)
                break;
        }

        // Athletes never examined are counted as extra; the excluded one is not. In the example
        // above, 7 − 5 = 2 gives the plural label.
        int extraCount = count - index;

        if (extraCount > 0)
        {
            // An extra count of exactly one uses its own singular string instead of the formatted
            // plural.
            String extraString =
                    extraCount == 1 ?
                            Strings.get(R.string.plusOneOther) :
                            String.format(Strings.get(R.string.plusNOthers), extraCount);

            row.addWrapContent(accessoryTextView(extraString));
        }
        else if (visibleCount == 1 && !Strings.empty(lastName))
            row.addWrapContent(accessoryTextView(lastName));
    }

    /**
     * Builds a small, vertically centred trailing label in the primary colour.
     */
    public final TextView accessoryTextView(String text)
    {
        TextView textView = new TextView(itemView.getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextAppearance(R.style.TextAppearance_AppCompat_Small);
        textView.setTextColor(Util.resolveColor(itemView.getContext(), R.color.colorPrimary));
        textView.setText(text);

        return textView;
    }


}
