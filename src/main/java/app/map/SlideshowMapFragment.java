/*
 * Map fragment that plays radar frames as a slideshow. updateLocation moves the camera onto a
 * location, posts an ActionRunnable with code 24 and, when items is set, schedules a mode-0
 * SlideshowRunnable one second later. That runnable shows the first frame and starts the repeating
 * timer. showItem displays each frame through an ActionRunnable with code 25. onDestroy removes
 * the primary metric, clears the overlay, secondary metric and pending task, and cancels the
 * timer.
 */
package app.map;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import app.tasks.ActionRunnable;
import app.home.ui.MapSetupCallback;
import app.home.ui.MultiCallback;
import app.mapcamera.CameraMove;
import app.sync2.MapController;
import app.util2.PermissionHelper;
import app.util2.ScheduledTimer;
import app.util2.RepeatingTimer;

import weather.RadarFrame;
import app.stats.DoubleMetric;

import v4.CameraFactory;

import java.util.ArrayList;

public class SlideshowMapFragment extends SupportMapFragment
{
    /**
     * Null before map setup and after onDestroy. SlideshowRunnable mode 0 starts nothing while it
     * is null.
     */
    public MapController overlay;
    /**
     * On each showItem call this moves into secondaryPolicy, which is removed 750 ms later, while
     * index is still inside items. Otherwise it is removed at once.
     */
    public DoubleMetric primaryPolicy;
    public DoubleMetric secondaryPolicy;
    /**
     * Position in items of the frame shown. SlideshowRunnable wraps it back to 0 past the last
     * item.
     */
    public int index;
    /**
     * RadarFrame list. updateLocation schedules the slideshow only when it is non-null.
     */
    public ArrayList items;
    public Location lastLocation;
    public MultiCallback pendingTask;
    public RepeatingTimer timer;
    /** The radar tiles of the frame shown, or null. */
    public maps.MapTileOverlay tileOverlay;
    /** Told when a radar frame is shown. */
    public MultiCallback callback;
    
    public SlideshowMapFragment() {
        this.index = 0;
    }

    public final void updateLocation(final Location lastLocation) {
        final CameraMove cameraMove = CameraFactory.centerOn(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 8.0f);
        this.overlay.setCameraUpdate(cameraMove);
        PermissionHelper.runOnMainThread(new ActionRunnable(this, 24, lastLocation));
        if (this.items != null) {
            // Mode 0 cancels any running timer and resets index to 0, so each location update
            // restarts the slideshow from the first frame.
            PermissionHelper.runDelayed(new SlideshowRunnable(this, 0), 1000L);
        }
    }

    public final void showItem(final RadarFrame frame) {
        final app.tasks.ActionRunnable actionRunnable = new ActionRunnable(this, 25, frame);
        if (this.primaryPolicy != null) {
            // With 3 items, an index of 2 hands the metric off for delayed removal, while an index
            // of 3 removes it immediately.
            if (this.index <= this.items.size() - 1) {
                this.secondaryPolicy = this.primaryPolicy;
                PermissionHelper.runDelayed(new SlideshowRunnable(this, 2), 750L);
            }
            else {
                this.primaryPolicy.remove();
            }
            // In both branches the frame is shown only after the old metric has been handed off or
            // removed.
            actionRunnable.run();
        }
        else {
            actionRunnable.run();
        }
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        final DoubleMetric primaryPolicy = this.primaryPolicy;
        if (primaryPolicy != null) {
            // The primary metric is removed before its reference is dropped. The secondary metric
            // is only nulled, so a pending mode-2 runnable finds null and does nothing.
            primaryPolicy.remove();
            this.primaryPolicy = null;
        }
        this.secondaryPolicy = null;
        this.overlay = null;
        this.pendingTask = null;
        final ScheduledTimer timer = this.timer;
        if (timer != null) {
            timer.cancel();
            this.timer = null;
        }
    }
    
    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        final MapController overlay = this.overlay;
        if (overlay == null) {
            // Setup is requested only while overlay is still null.
            this.C(new MapSetupCallback(this, 1));
        }
    }
}
