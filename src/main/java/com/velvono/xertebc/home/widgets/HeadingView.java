/*
 * Compass-style widget that rotates an arrow image to a bearing in degrees and writes a direction
 * label beside it. Subclasses reshape it through overridable hooks: the layout to inflate, a
 * conversion of the raw bearing, the label text, the label's visibility and whether rotation
 * animates. update() fetches the model's measurement from MainService through an asynchronous
 * callback and, for a heading measurement, passes its value to update(int), so setModel must come
 * first. A raw bearing of 360 marks an unknown heading.
 */
package com.velvono.xertebc.home.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvono.libxert.ICallback;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.MyApplication;
import com.velvono.xertebc.Receiver.Measurement;
import com.velvono.xertebc.UI.UI;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.location.LocationService;
import com.velvono.xertebc.measurements.MeasurementCellModel;
import com.velvono.xertebc.measurements.ride.HeadingMeasurement;
import com.velvono.xertebc.pro.R;

public class HeadingView extends LinearLayout implements MeasurementCellModelWidget {

    /**
     * Holds the last rotation applied to the arrow, not the last bearing received; after a wrap it
     * can be negative or above 359.
     */
    public int previousBearing = 0;
    public MeasurementCellModel model;
    public TextView headingLabel;

    public HeadingView(Context context) {
        super(context);
        // layoutResourceId is called from the constructor, before any subclass fields are
        // initialized, so overrides must not rely on them.
        LayoutInflater.from(getContext()).inflate(layoutResourceId(), this, true);
        headingLabel = findViewById(R.id.headingViewLabel);
    }

    public int calculateBearing(int bearing) {
        return bearing;
    }

    public int layoutResourceId() {
        return R.layout.heading_layout;
    }

    public boolean shouldShowDirectionLabel() {
        return true;
    }

    public String labelTextForHeading(int bearing) {
        return LocationService.Bearing.directionStringForBearing(bearing);
    }

    public boolean shouldAnimateUpdate() {
        return true;
    }

    public void update(int bearing) {
        ImageView arrow = findViewById(R.id.arrow);

        int newBearing = calculateBearing(bearing);
        // Take the shorter way round instead of spinning almost a full turn
        if (newBearing > previousBearing) {
            // Example: going from 10 to 350 the gap is 340, so 350 becomes -10 and the arrow turns
            // 20 degrees back. A smaller new value wraps the other way.
            if (Math.abs(newBearing - previousBearing) > 180) {
                newBearing -= 360;
            }
        } else if (Math.abs(newBearing - previousBearing) > 180) {
            // Example: going from 350 to 10 the gap is 340, so 10 becomes 370 and the arrow turns
            // 20 degrees forward.
            newBearing += 360;
        }

        if (shouldAnimateUpdate()) {
            arrow.animate().rotation(newBearing).setDuration(600).start();
        } else {
            arrow.setRotation(newBearing);
        }
        previousBearing = newBearing;

        UI.setVisibility(headingLabel, shouldShowDirectionLabel());
        // The unknown check uses the raw bearing, not the converted one, so the arrow has already
        // rotated before it is recoloured.
        if (bearing == 360) {
            arrow.setColorFilter(Util.resolveColor(getContext(), R.color.unknown_heading));
            headingLabel.setText("--");
        } else {
            arrow.setColorFilter(Util.resolveColor(getContext(), R.color.heading));
            String direction = labelTextForHeading(bearing);
            headingLabel.setText(direction);
        }
    }

    public void setModel(MeasurementCellModel model) {
        this.model = model;
    }

    @Override
    public void update() {
        MyApplication.requestService(getContext(), new ICallback<MainService>() {
            @Override
            public void onResult(Exception e, MainService service) {
                // Measurements of any other type leave the view unchanged.
                Measurement m = service.getMeasurement(HeadingView.this.model.measurementId());
                if (m instanceof HeadingMeasurement) {
                    HeadingMeasurement heading = (HeadingMeasurement)m;
                    update(heading.heading());
                }
            }
        });
    }
}
