/*
 * Holds the views of a session list row that shows the sensors, the venue name, a GPS indicator
 * and two buttons. The constructor looks each view up once from the item layout, so the public
 * fields can be updated during the session without searching the view tree again.
 */
package com.velvono.xertebc.session.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvono.xertebc.pro.R;

public class SessionSensorsAndVenueViewHolder extends RecyclerView.ViewHolder {

    public SessionSensorsAndVenueViewHolder(View itemView) {
        super(itemView);

        // initialize references to views that need to be updated
        sensorsContainer = itemView.findViewById(R.id.sensorsContainerView);
        noSensorsView = itemView.findViewById(R.id.noSensorsView);
        rideVenueLabel = itemView.findViewById(R.id.venueName);
        gpsIndicator = itemView.findViewById(R.id.gpsIndicator);
        rideVenueButton = itemView.findViewById(R.id.venueButton);
        sensorsButton = itemView.findViewById(R.id.sensorsButton);
    }

    // references to subviews that need to be updated during session
    public LinearLayout sensorsContainer;
    public View noSensorsView;
    public TextView rideVenueLabel;
    public TextView gpsIndicator;
    public View rideVenueButton;
    public View sensorsButton;
}
