/*
 * Lays out one VehicleView per radar target inside a vertical layout. Each view's vertical offset
 * is proportional to how near the target is, relative to the snapshot's threshold. On each update,
 * the current views are either cleared at once, built directly the first time, or faded out. In
 * the fade-out case, an AddVehiclesRunnable and a FadeOutListener per child receive the data for
 * the next set of vehicles.
 */
package com.velvono.xertebc.devices.radar.ui;

import vehicles.AddVehiclesRunnable;
import vehicles.FadeOutListener;
import vehicles.VehicleView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velvono.xertebc.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.radar.RadarSnapshot;
import app.radar.RadarTarget;

public class RadarView extends LinearLayout {

    /**
     * Maps each target's count value to its VehicleView. While it is empty, the next update builds
     * views directly, with no fade.
     */
    public final HashMap vehicleViews = new HashMap();

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void addVehicles(ArrayList targets, double threshold, float viewHeight) {

        for (Object targetObj : targets) {
            RadarTarget target = (RadarTarget)targetObj;

            VehicleView vehicleView = new VehicleView(getContext());
            LayoutInflater.from(getContext()).inflate(R.layout.vehicle, vehicleView, true);
            vehicleView.setVehicle(target);
            addView(vehicleView);
            vehicleViews.put(target.count, vehicleView);

            // A target at 75 with threshold 150 in a 600-pixel-high view sits at y = 75 / 150 *
            // 600 = 300.
            float yPosition = (float) (target.near.value / threshold * viewHeight);
            vehicleView.setY(yPosition);
        }
    }

    public final void updateVehicles(RadarSnapshot snapshot) {

        // An empty snapshot removes everything at once, with no animation, and empties the map.
        if (snapshot.targets.isEmpty()) {
            vehicleViews.clear();
            removeAllViews();
            return;
        }

        ArrayList sortedTargets = snapshot.sortedTargets();
        double threshold = snapshot.threshold;

        // A threshold of -1.0 falls back to a 150.0 scale.
        if (threshold == -1.0) threshold = 150.0;

        int viewHeight = getHeight();

        if (vehicleViews.size() == 0) {
            addVehicles(sortedTargets, threshold, viewHeight);
            return;
        }

        // The children are copied before their animations start, so every FadeOutListener shares
        // the same list of views being faded.
        ArrayList viewsToRemove = new ArrayList();

        for (int i = 0; i < getChildCount(); ++i) {
            viewsToRemove.add(getChildAt(i));
        }

        // One AddVehiclesRunnable is built for the whole update and shared by every child's
        // listener. It carries the sorted targets, the threshold and the view height.
        AddVehiclesRunnable addTask = new AddVehiclesRunnable(this, sortedTargets, threshold, viewHeight, 0);

        // Fade out the current views before the vehicles are added again
        for (int i = 0; i < getChildCount(); ++i) {
            final int duration = 200;
            FadeOutListener listener = new FadeOutListener(viewsToRemove, addTask);
            getChildAt(i).animate().alpha(0).setDuration(duration).setListener(listener);
        }
    }
}
