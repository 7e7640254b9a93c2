package com.velvono.common.ui;

import android.content.Context;
import android.widget.ImageView;

import com.velvono.xertebc.pro.R;

/**
 * The map marker of an athlete on the ride: the cycling icon.
 */
public class AthleteMapMarker extends ImageView {
    public AthleteMapMarker(Context context) {
        super(context);
        setImageResource(R.drawable.icon_cycling);
        setAdjustViewBounds(true);
    }
}
