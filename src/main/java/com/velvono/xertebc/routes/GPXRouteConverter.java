/*
 * Turns GPX track points into route data in two ways. getPolylineFromUrl downloads a GPX file over
 * HTTPS on a background task and reports the points, their elevations and an encoded polyline.
 * locationsFromRouteGPX reads a GPX asset into LocationService.XertLocation objects. Both pull
 * points from GpxParser until it returns null and close the stream in finally. Failures come back
 * as three null callback values or an empty list, not as exceptions.
 */
package com.velvono.xertebc.routes;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.velvono.xertebc.location.LocationService;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class GPXRouteConverter {
    public interface GetPolylineListener {
        void didGetPolyline(String polyline, List<LatLng> datapoints, List<Double> elevations);
    }

    public GpxParser parser;
    public void getPolylineFromUrl(String download_url, GetPolylineListener listener) {
        // The listener is then called on that background thread, which is why XertRoute switches
        // back to the main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                getPolylineInternal(download_url, listener);
            }
        });
    }

    public final void getPolylineInternal(String download_url, GetPolylineListener listener) {
        InputStream is = null;
        HttpsURLConnection conn = null;
        try {
            URL url = new URL(download_url);
            conn = (HttpsURLConnection) url.openConnection();
            is = conn.getInputStream();

            parser = new GpxParser(is);

            ArrayList<LatLng> datapoints = new ArrayList<>();
            ArrayList<Double> elevations = new ArrayList<>();

            TrkPt trkpt = parser.nextTrkPt();
            while (trkpt != null) {
                datapoints.add(new LatLng(trkpt.getLat(), trkpt.getLon()));
                elevations.add(trkpt.getEle());

                trkpt = parser.nextTrkPt();
            }

            // An empty track gives a null polyline, but the empty lists are still passed to the
            // listener.
            String polyline = null;
            if (datapoints.size() > 0) {
                polyline = XertPolyline.encode(datapoints);
            }

            if (listener != null) {
                listener.didGetPolyline(polyline, datapoints, elevations);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.didGetPolyline(null, null, null);
            }
        } finally {
            // Runs on both the success and failure paths, so the stream and connection are
            // released even after a parse error.
            closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void closeQuietly(InputStream is) {
        if (is == null) {
            return;
        }
        try {
            is.close();
        } catch (IOException ignored) {
        }
    }

    public ArrayList<Location> locationsFromRouteGPX(Context context, String gpxFileName) {
        InputStream is = null;
        try {
            ArrayList<Location> routeLocations = new ArrayList<>();
            is = context.getAssets().open(gpxFileName);
            parser = new GpxParser(is);

            ArrayList<LatLng> datapoints = new ArrayList<>();

            TrkPt trkpt = parser.nextTrkPt();
            while (trkpt != null) {
                double elevation = trkpt.getEle();

                LocationService.XertLocation xertLocation = LocationService.XertLocation.create(trkpt.getLat(), trkpt.getLon(), trkpt.getEle());
                routeLocations.add(xertLocation);

                trkpt = parser.nextTrkPt();
            }
            return routeLocations;
        } catch (Exception e) {
            // Any failure discards the points already read and returns an empty list, which
            // GPXPlayer.play treats as nothing to play.
            return new ArrayList<>();
        } finally {
            closeQuietly(is);
        }
    }
}
