/*
 * Keeps one shared weather state for the app: it tracks the device location, fetches from a
 * provider, caches the last raw response and notifies listeners. init must run first to set
 * provider and context; until then every fetch returns early. A fetch resolves the city on a
 * background thread, then either reuses a model under 15 minutes old or asks the provider, storing
 * the result and its JSON. Offline it falls back to a cache under six hours old and polls for
 * connectivity with growing delays, while the fetching flag stops fetches from overlapping.
 */
package com.velvono.xertebc.weather;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import com.velvono.common.network.Network;
import com.velvono.common.store.XertStore;
import com.velvono.common.user.XertUser;
import com.velvono.xertebc.location.LocationService;
import com.velvono.xertebc.weather.providers.XertWeather;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class Weather
        implements  LocationService.Listener {

    // PRAGMA: - Public types

    public interface GetCity {
        void didGetCity(String city);
    }

    public static class Wind {

        public static int windAngle(int bearing) {
            // Gives the opposite direction: 90 becomes 270 and 270 becomes 90.
            return (bearing + 180) % 360;
        }

        public static String directionStringForBearing(int bearing) {
            return LocationService.Bearing.directionStringForBearing(bearing);
        }
    }

    // PRAGMA: - Public methods

    public static Weather instance() {
        if (Instance == null) {
            Instance = new Weather();
        }
        return Instance;
    }

    public void addListener(WeatherListener listener) {
        // addIfAbsent keeps a listener from being registered twice.
        this.listeners.addIfAbsent(listener);
    }

    public void removeListener(WeatherListener listener) {
        this.listeners.remove(listener);
    }

    public void init(Context context) {
        this.provider = new XertWeather();
        this.context = context;
        this.locationService = LocationService.instance();
        this.locationService.addListener(this);
        this.location = LocationService.instance().currentLocation();
        // Not forced, so a fresh model is reused; with no location yet this returns at once and
        // didUpdateLocation triggers the fetch later.
        this.fetchWeather(null);
    }

    public WeatherModel currentWeather() {
        if (weatherModel == null) {
            // Falls back to the stored cache when nothing has been fetched; still null if the
            // cache is absent, stale or from another provider.
            weatherModel = getCachedWeather(provider);
        }

        return weatherModel;
    }

    public void getWeather(boolean force, WeatherListener listener) {
        // If we don't have a location try and get one.
        // And if we don't have a location, see if there's a cached weather model,
        // then call the listener back.

        if (location == null) {
            location = LocationService.instance().currentLocation();
        }

        if (location == null) {
            weatherModel = getCachedWeather(provider);
            if (weatherModel == null) {
                // 1: no location
                weatherModel = new UnknownWeatherModel(1, context);
            }
            // Without a location only the given listener is told; registered listeners are not.
            if (listener != null) {
                listener.didGetWeather(weatherModel);
            }
            return;
        }

        fetchWeather(force, listener);
    }

    public boolean canGetWeather() {
        // True once any model exists, even an UnknownWeatherModel, or once provider, context and
        // location are all set.
        return weatherModel != null || (context != null && provider != null && location != null);
    }

    @Override
    public void didUpdateLocation(Location location, Location lastLocation, String msg, int accuracy) {
        this.location = location;
        // A forced fetch happens only while there is no real model; later location changes just
        // update the location used by the next fetch.
        if (this.weatherModel == null || this.weatherModel instanceof UnknownWeatherModel) {
            this.fetchWeather(true, null);
        }
    }

    public static String temperatureUnits() { return XertUser.instance().showsMetric() ? "C" : "F"; }

    // PRAGMA: - Static state.

    public static Weather Instance;

    // PRAGMA: - State.

    public WeatherProvider provider;
    public Context context;
    public WeatherModel weatherModel;
    public CopyOnWriteArrayList<WeatherListener> listeners = new CopyOnWriteArrayList<WeatherListener>() ;
    public LocationService locationService;
    public long lastFetchTime = 0;
    public AtomicBoolean fetching = new AtomicBoolean(false);
    public Timer waitForNetworkTimer;
    public int currentWaitSeconds = 2;

    public Location location;
    public String cityName;

    public final boolean insideFetchInterval() {
        // 15 minutes is 900,000 ms; lastFetchTime starts at 0, so this is false before the first
        // successful fetch.
        final long interval = (60 * 1000 * 15); // 15 minutes
        long now = System.currentTimeMillis();
        return (now - lastFetchTime) < interval;
    }

    /**
     * A listener that is both passed in and registered receives the model twice.
     */
    public final void notifyListeners(WeatherListener listener, WeatherModel model) {
        // If given a listener, notify it.
        if (listener != null) {
            listener.didGetWeather(model);
        }
        // Notify to any others.
        // Iterates a snapshot, so listeners added or removed meanwhile do not disturb the loop.
        for (WeatherListener l : listeners) {
            l.didGetWeather(model);
        }
    }

    public final void determineCity(final GetCity getCity, final Location location) {
        // Runs on AsyncTask's shared background executor, so the GetCity callback, and the
        // provider call made from it, run off the calling thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Geocoder coder = new Geocoder(context);
                String city = "";
                try {
                    List<Address> info = coder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (info != null && info.size() > 0) {
                        city = info.get(0).getLocality();
                    }
                } catch(Exception ex) { }
                // City is empty when geocoding throws, finds no address or the address has no
                // locality, so the callback always gets a non-null string.
                if (city == null) {
                    city = "";
                }
                getCity.didGetCity(city);
            }
        });
    }

    // PRAGMA: - Internet Connection

    public final boolean isNetworkAvailable() {
        if (context == null) {
            return false;
        }
        return Network.isConnected(context);
    }

    public final void waitForNetwork(final int waitSeconds) {
        /* Noop if already waiting and wait time is longer than what we are now asking for. */
        if (waitSeconds < currentWaitSeconds) {
            return;
        }
        // The timer's own rescheduling passes the check above, since each retry asks for at least
        // the current wait.
        currentWaitSeconds = waitSeconds;
        /* If we've already got a timer going, stop it. */
        if (waitForNetworkTimer != null) {
            waitForNetworkTimer.cancel();
            waitForNetworkTimer = null;
        }
        waitForNetworkTimer = new Timer();
        waitForNetworkTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isNetworkAvailable()) {
                    // Resetting to 2 lets the next offline spell start again with a short wait.
                    currentWaitSeconds = 2;
                    if (waitForNetworkTimer != null) {
                        waitForNetworkTimer.cancel();
                        waitForNetworkTimer = null;
                    }
                    onNetworkAvailable();
                } else {
                    if (waitSeconds < 120) {
                        // Waits double up to a two-minute cap: 2, 4, 8, 16, 32, 64, then 120
                        // seconds repeatedly until the network returns.
                        int next = Math.min(waitSeconds * 2, 120);
                        waitForNetwork(next);
                    } else {
                        // Up to 2 minutes between checks.
                        waitForNetwork(120);
                    }

                }
            }
        }, waitSeconds * 1000);
        return;
    }

    public final void onNetworkAvailable() {
        if (fetching.get() == true) {
            // Clears the fetching flag so the fetch below is not skipped by its first guard.
            fetching.set(false);
        }
        this.fetchWeather(null);;
    }

    // PRAGMA: - Weather Fetching

    public final void fetchWeather(WeatherListener listener) {
        this.fetchWeather(false, listener);
    }

    public final void fetchWeather(final boolean force, final WeatherListener listener) {
        // Each guard here returns without notifying the listener.
        if (fetching.get()) {
            return;
        }
        if (provider == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (location == null) {
            return;
        }
        if (!isNetworkAvailable()) {
            // Offline, the cached or unknown model goes only to the given listener, and network
            // polling starts at 2 seconds.
            WeatherModel cached = getCachedWeather(provider);
            if (cached == null) {
                // 2: no network
                weatherModel = new UnknownWeatherModel(2, context);
            } else {
                weatherModel = cached;
            }
            if (listener != null) {
                listener.didGetWeather(weatherModel);
            }
            waitForNetwork(2);
            return;
        }

        /* Seems we can try and get the weather. */

        fetching.set(true);
        // The flag is set before this asynchronous lookup so a second call meanwhile returns at
        // the first guard; each branch of the callback clears it.
        determineCity(new GetCity() {
            @Override
            public void didGetCity(String city) {
                cityName = city;
                // A real model from the last 15 minutes is reused unless force is set; an
                // UnknownWeatherModel always leads to a new request.
                if (weatherModel != null && !(weatherModel instanceof UnknownWeatherModel)
                        && force == false && insideFetchInterval()) {
                    fetching.set(false);
                    notifyListeners(listener, weatherModel);
                    return;
                }
                provider.getWeather(context, location, new WeatherProvider.Listener() {
                    @Override
                    public void didGetWeather(WeatherModel model, JSONObject response) {
                        fetching.set(false);
                        if (model == null || response == null) {
                            // A missing model or response becomes reason 0, and lastFetchTime
                            // stays unchanged so the next fetch is not throttled.
                            weatherModel = new UnknownWeatherModel(0, context);
                        } else {
                            weatherModel = model;
                            lastFetchTime = System.currentTimeMillis();
                            cacheResponse(response, provider);
                        }
                        notifyListeners(listener, weatherModel);
                    }
                });
            }
        }, location);
    }

    public final WeatherModel getCachedWeather(WeatherProvider provider) {
        if (provider == null) {
            return null;
        }
        String cache = XertStore.instance().xertInfo().getString("weatherCache");
        if (cache == null || cache.isEmpty()) {
            return null;
        }
        try {
            JSONObject response = new JSONObject(cache);
            String id = response.getString("id");
            if (!provider.identifier().equalsIgnoreCase(id)) {
                return null;
            }
            long timestamp = response.getLong("timestamp");
            // Six hours is 21,600,000 ms; older entries, entries from another provider, or JSON
            // lacking id or timestamp all give null.
            long oldest = 1000 * 60 * 60 * 6;
            long age = System.currentTimeMillis() - timestamp;
            if (age > oldest) {
                return null;
            }
            return provider.getWeather(response);
        } catch (Exception ex) {
            return null;
        }
    }

    public final void cacheResponse(JSONObject response, WeatherProvider provider)  {
        if (response == null) {
            return;
        }
        try {
            // These are the two keys getCachedWeather checks; they are written into the caller's
            // response object itself.
            response.put("id", provider.identifier());
            response.put("timestamp", System.currentTimeMillis());
        } catch (Exception ex) {
            return;
        }
        final String cache = response.toString();
        XertStore.instance().modifyXertInfo(json -> json.setString(cache, "weatherCache"));
    }

}
