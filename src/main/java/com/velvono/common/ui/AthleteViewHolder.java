/*
 * Holds one athlete row's name label and avatar image and fills them from an athlete. Picasso
 * loads the remote image, or the default avatar is shown. Holders are reused, so
 * configureWithAthlete resets both views on every bind.
 */
package com.velvono.common.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvono.common.user.XertAthlete;
import com.velvono.common.util.Strings;
import com.velvono.xertebc.pro.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class AthleteViewHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public ImageView avatar;

    public AthleteViewHolder(View view) {
        super(view);
        name = view.findViewById(R.id.athleteNameLabel);
        avatar = view.findViewById(R.id.avatar);
    }

    public TextView nameLabel() {
        return this.name;
    }

    public void configureWithAthlete(XertAthlete athlete, String customLabel) {
        String imageString = athlete.imageUrl();
        if (Strings.empty(imageString)) {
            // Cancels any pending load for this reused view, so a late image for a previous
            // athlete cannot replace the default avatar.
            Picasso.get().cancelRequest(avatar);
            avatar.setImageResource(R.drawable.avatar);
        } else {
            RequestCreator rq = Picasso.get().load(imageString);
            // Placeholder and error both use the default avatar, so the view never shows a blank
            // or an old image while loading or after a failure.
            rq.placeholder(R.drawable.avatar);
            rq.error(R.drawable.avatar);
            rq.noFade();
            rq.into(avatar);
        }

        // A custom label takes priority over the full name.
        if (customLabel != null)
            name.setText(customLabel);
        else
            name.setText(athlete.fullName());
    }
}
