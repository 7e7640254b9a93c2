/*
 * Describes one route as a JSON object holding its URL, an optional id, a title and a virtual
 * flag, and fetches its track as an encoded polyline. getPolyline can answer from a polyline
 * cached in XertStore under "route-" plus the id. Otherwise it rewrites the URL for GPX download
 * and lets GPXRouteConverter fetch and encode the track on a background task. It caches any
 * non-empty result and delivers it on the main thread. defaultVirtual builds a fixed demo route
 * flagged as virtual.
 */
package com.velvono.xertebc.routes;

import com.velvono.common.store.XertStore;
import com.velvono.common.util.XertJSONObject;
import com.velvono.xertebc.Utils.MainThread;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class XertRoute {
    public interface GetPolylineListener {
        void didGetPolyline(String polyline, List<LatLng> datapoints, List<Double> elevations);
    }

    public XertJSONObject json;

    public XertRoute(String routeUrl) {
        json = new XertJSONObject();
        setString("routeUrl", routeUrl);
    }

    public static XertRoute defaultVirtual() {
        XertRoute defaultRoute = new XertRoute("https://ridewithgps.com/routes/29728126.gpx?sub_format=track");
        defaultRoute.setString("title", "Demo Route Oakville");
        defaultRoute.setBoolean("virtual", true);
        return defaultRoute;
    }

    public String id() {
        String routeId = getString("routeId");
        // Routes without a routeId are keyed by their URL, so the cache key still exists for
        // routes that only have a URL.
        if (routeId == null || routeId.length() == 0) {
            routeId = url();
        }
        return routeId;
    }

    public boolean isVirtual() {
        return json.getBoolean("virtual");
    }

    public String url() {
        return getString("routeUrl");
    }

    public String savedPolyline() {
        String key = "route-" + id();
        String polyline = XertStore.instance().xertInfo().getString(key);
        // An empty stored string counts as no cached polyline.
        if (polyline != null && polyline.length() > 0) return polyline;
        return null;
    }

    public void savePolyline(String polyline) {
        String key = "route-" + id();
        XertStore.instance().xertInfo().setString(key, polyline);
    }

    public String title() {
        return getString("title");
    }

    // Internal
    public final String getString(String key) {
        // Any exception from the lookup becomes an empty string, so callers check for empty as
        // well as null.
        String defaultResult = "";
        String result = defaultResult;
        try {
            result = json.getString(key);
        } catch (Exception e) {
            result = defaultResult;
        }
        return result;
    }

    public final void setString(String key, String value) {
        // XertJSONObject takes the value before the key, the reverse of this method's parameter
        // order.
        json.setString(value, key);
    }

    public final void setBoolean(String key, boolean value) {
        json.setBoolean(value, key);
    }

    public void getPolyline(GetPolylineListener listener) {
        getPolyline(false, listener);
    }
    public void getPolyline(boolean useCache, GetPolylineListener listener) {
        // See if a cached copy is available
        if (useCache) {
            String savedPolyline = savedPolyline();
            if (savedPolyline != null && savedPolyline.length() > 0) {
                if (listener != null) {
                    // Cached answers carry no elevations, so an empty list is passed, and they are
                    // delivered synchronously on the caller's thread.
                    listener.didGetPolyline(savedPolyline, XertPolyline.decode(savedPolyline), new ArrayList<Double>());
                }
                return;
            }
        }

        String downloadUrl = massageUrlForDownload(url());
        GPXRouteConverter converter = new GPXRouteConverter();
        converter.getPolylineFromUrl(downloadUrl, new GPXRouteConverter.GetPolylineListener() {
            @Override
            public void didGetPolyline(String polyline, List<LatLng> points, List<Double> elevations) {
                // Failed or empty downloads are neither cached nor passed to the listener.
                if (polyline != null && polyline.length() > 0) {
                    // Saving before dispatch means a later getPolyline(true, ...) finds the cached
                    // polyline.
                    savePolyline(polyline);

                    if (listener != null) {
                        MainThread.run(() -> {
                            listener.didGetPolyline(polyline, points, elevations);
                        });
                    }
                }
            }
        });
    }

    public static String massageUrlForDownload(String urlStr) {
        // Add GPX format if not present
        // Put together the GPX URL
        if (urlStr.contains("ridewithgps")) {
            // Appends the GPX track suffix only when it is absent, so a route path ending in
            // /routes/123 gains .gpx?sub_format=track exactly once.
            if (!urlStr.endsWith(".gpx?sub_format=track")) {
                urlStr+=".gpx?sub_format=track";
            }
        } else if (urlStr.contains("strava.com/routes")) {

        }
        return urlStr;
    }

    public static boolean isUrlSupported(String urlStr) {
        if (urlStr == null || urlStr.isEmpty()) return false;

        // Only URLs containing the ridewithgps routes path are accepted; null and empty strings
        // give false.
        return urlStr.contains("ridewithgps.com/routes");

    }
}
