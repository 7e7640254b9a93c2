/*
 * Inflates the avatar layout into itself and shows an image from a URL through Picasso. A null or
 * empty URL shows the default avatar drawable.
 */
package com.velvono.common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvono.xertebc.pro.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class AvatarView extends LinearLayout {
    public AvatarView(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the inflated children to this view, which is why setImageUrl can find
        // R.id.image on itself.
        inflater.inflate(R.layout.avatar, this, true);
    }

    public void setImageUrl(String imageUrl) {
        ImageView img = findViewById(R.id.image);
        // A null or empty URL sets the default drawable directly, without making a request.
        if ((imageUrl == null) || (imageUrl.length() <= 0))
            img.setImageResource(R.drawable.avatar);
        else {
            RequestCreator rq = Picasso.get().load(imageUrl);
            rq.placeholder(R.drawable.avatar);
            rq.error(R.drawable.avatar);
            rq.noFade();
            rq.into(img);
        }
    }
}
