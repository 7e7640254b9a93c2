package location;

import android.content.Context;
import android.location.Location;

import java.lang.ref.WeakReference;

import R.MultiTypeHolder;
import app.dispatch.LocationPairListener;
import app.home.ui.ResultConsumer;
import app.ride.data.RealmMigration;
import app.sync2.AuthClient;
import app.sync2.WeatherFetcher;
import io.realm.Q_2;
import io.realm.s0_2;
import weather.WeatherResult;
import weather.model.DataField;
import requests.WeatherRequest;

/**
 * The one weather provider. It follows the rider's position (as the app state reports location
 * pairs) and fetches the current weather there from the server, at the first fix and whenever a
 * fix comes once the weather is 15 minutes old; a younger result is handed out again instead.
 */
public final class RiderWeatherProvider extends weather.LocationWeather implements LocationPairListener {
    private static final long FRESH_MILLIS = 15L * 60L * 1000L;
    /** A failed fetch is tried again on a fix no sooner than this. */
    private static final long RETRY_MILLIS = 60L * 1000L;
    private static RiderWeatherProvider instance;

    public WeakReference<Context> context = new WeakReference<>(null);
    /** The position the app state last knew when this provider was set up. */
    public Location lifecycle;
    public Double latitude;
    public Double longitude;
    private long lastAttempt;

    public static synchronized RiderWeatherProvider getInstance() {
        if (instance == null) {
            instance = new RiderWeatherProvider();
        }
        return instance;
    }

    public Context context() {
        return context.get();
    }

    /** The rider's position: the latest fix, else the one known at set-up; null when neither. */
    public Location getLocation() {
        return location != null ? location : lifecycle;
    }

    /** The weather to show now: the latest result, or null before the first fetch ends. */
    public DataField getCurrent() {
        return result;
    }

    @Override
    public void onLocationPair(Location loc1, Location loc2, String from, int accuracy) {
        Location fix = loc1 != null ? loc1 : loc2;
        if (fix == null) {
            return;
        }
        location = fix;
        latitude = fix.getLatitude();
        longitude = fix.getLongitude();
        // The first fix, and any fix once the weather is stale, fetches the weather there.
        long now = System.currentTimeMillis();
        if (!loading.get() && now - lastAttempt >= RETRY_MILLIS && (result == null || now - updatedAt >= FRESH_MILLIS)) {
            start(false, null);
        }
    }

    /**
     * Fetches the weather for the current position; consumer (may be null) hears the result.
     * Without force a fresh result is delivered at once. Without a position the consumer gets the
     * fallback as unavailable (status 2). While a fetch runs, further calls return at once.
     */
    public void start(boolean force, ResultConsumer consumer) {
        if (!force && result != null && System.currentTimeMillis() - updatedAt < FRESH_MILLIS) {
            deliver(this, consumer, result);
            return;
        }
        Location at = getLocation();
        if (at == null) {
            deliver(this, consumer, new WeatherResult(fallbackData(), 2));
            return;
        }
        if (!loading.compareAndSet(false, true)) {
            return;
        }
        lastAttempt = System.currentTimeMillis();
        // The reply reaches the holder's deliver, which clears loading and hands the result on.
        MultiTypeHolder holder = new MultiTypeHolder(0, new WeatherRequest(this, consumer));
        app.tasks3.TaskDispatcher reply = new app.tasks3.TaskDispatcher(holder, 21, at);
        WeatherFetcher fetcher = new WeatherFetcher(new AuthClient(), reply, at.getLatitude(), at.getLongitude());
        AuthClient.withStoredKey(new RealmMigration() {
            @Override
            public void migrate(Q_2 realm, s0_2 token) {
                fetcher.onLoaded(realm, token);
            }
        });
    }
}
