/*
 * Replays a GPX route from the app's assets as a simulated location feed. play loads the points,
 * and then each second a timer posts the next point to the main thread, stamps it with the current
 * time and hands it to the listener, wrapping to the start after the last point. Playback follows
 * XertActivityManager: it starts at once if the manager is active, resumes when the manager
 * reports state 0 with remote 1, and stops when the manager is stopped.
 */
package com.velvono.xertebc.routes;

import android.content.Context;
import android.location.Location;

import com.velvono.xertebc.Utils.MainThread;
import com.velvono.xertebc.Utils.XertTimer;
import com.velvono.xertebc.XertActivityManager;
import com.velvono.xertebc.location.LocationService;

import java.util.ArrayList;

public class GPXPlayer implements XertActivityManager.Listener {
    public interface Listener {
        void didBeginPlaying();
        void didUpdateLocation(Location location);
    }

    public int index = 0;
    public ArrayList<Location> locations = new ArrayList<>();
    public Context context;
    public Listener listener;

    public XertTimer timer;

    public GPXPlayer(Context context) {
        this.context = context;
    }

    public void play(String fileName, Listener listener) {
        GPXRouteConverter converter = new GPXRouteConverter();
        this.listener = listener;

        locations = converter.locationsFromRouteGPX(context, fileName);
        // An empty or failed load returns without starting a timer or calling didBeginPlaying.
        if (locations == null || locations.size() == 0) {
            return;
        }
        index = 0;
        if (XertActivityManager.instance().isActive()) {
            resume();
        }
        if (listener != null) {
            listener.didBeginPlaying();
        }
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        XertActivityManager.instance().removeListener(this);
    }

    public void resume() {
        XertActivityManager.instance().addListener(this);
        // Cancels a running timer so that repeated resumes do not stack timers.
        if (timer != null) {
            timer.cancel();
        }

        timer = XertTimer.repeating(1000L, () -> {
            MainThread.run(() -> {
                // Wrapping here makes the route loop; index is only read and changed on the main
                // thread.
                if (index == locations.size()) {
                    index = 0;
                }

                Location location = locations.get(index);
                // Only XertLocation points get a fresh timestamp; locationsFromRouteGPX produces
                // points of that type.
                if (location instanceof LocationService.XertLocation) {
                    ((LocationService.XertLocation)location).setTimestamp(System.currentTimeMillis());
                }

                if (listener != null) {
                    listener.didUpdateLocation(location);
                }
                index++;
            });
        });

    }

    // - XertActivityManager.Listener
    @Override
    public void didChangeRecordingState(int state, int remote) {
        if (state == 0 && remote == 1) {
            resume();
        } else if (XertActivityManager.instance().isStopped()) {
            stop();
        }
    }
    // - XertActivityManager.Listener


}
