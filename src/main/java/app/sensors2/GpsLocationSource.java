/*
 * Turns platform GPS updates into app samples. start registers for a fix every second plus an NMEA
 * listener, and retries through a background job when the manager, provider or permission is
 * missing. Each fix is smoothed by a Kalman filter built on the first fix. While a GPS_SPEED
 * source is active, the fix also feeds a three-sample speed average and a readiness check on
 * averaged accuracy. It is published as an AdjustedLocationPacket only if it lies close to the
 * previous one. c undoes the registration, and d and g attach and detach the speed source,
 * clearing the ring buffers so old samples do not mix into a new session.
 */
package app.sensors2;

import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Utils.IntentWithAction;
import com.velvono.xertebc.XertApp;

import accuracy.AccuracyEstimator;
import app.chart2.ApiCompat;
import app.dispatch.DoubleSample;
import app.tasks.ElevationTracker;
import app.util.AppUtils;
import app.util2.AsyncJobs;
import app.util2.FeatureFlags;
import app.util2.ObjectRingBuffer;
import compat.LegacyAccuracyEstimator;
import io.realm.A0_2;
import logging.Logger2;
import route.tracking.LocationTracker;
import singleton.StringResources;
import state.AppStateHolder;
import j$.util.Objects;
import j$.util.concurrent.ConcurrentHashMap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.filter.KalmanFilter;
import org.json.JSONArray;
import org.json.JSONException;

public class GpsLocationSource extends A0_2 implements LocationListener {
    public static final int IDLE_STATE = 0;
    /**
     * Last three speeds in km/h; averaged only once the buffer holds three.
     */
    public final ObjectRingBuffer speedHistory;
    /**
     * Last three accuracy estimates, averaged by checkGpsReady.
     */
    public final ObjectRingBuffer accuracyHistory;
    public LocationManager locationManager;
    public boolean started = false;
    /**
     * Built on the first fix in onLocationChanged, with that fix as its origin; null until then.
     */
    public KalmanLocationFilter kalmanFilter;
    public WeakReference<Context> contextRef;
    public int retryCount;
    public Location lastLocation;
    public Workout activeSource;
    /**
     * Holds whichever listener type start registered, so c removes the same object with the
     * matching API.
     */
    public Object nmeaListener;
    /**
     * Set once the averaged accuracy passes the readiness test; cleared by c and when the speed
     * source is detached.
     */
    public boolean hasFix;

    public GpsLocationSource(MainService service) {
        super(service);

        kalmanFilter = null;
        contextRef = new WeakReference<>(null);
        retryCount = 0;
        nmeaListener = null;
        activeSource = null;
        hasFix = false;
        // A capacity of three matches the size checks in onLocationChanged and checkGpsReady.
        speedHistory = new ObjectRingBuffer(3);
        accuracyHistory = new ObjectRingBuffer(3);
        contextRef = new WeakReference<>(service);
    }

    /**
     * Only $GNGGA sentences are used. Wrapping the sentence in brackets lets JSONArray split it at
     * the commas, so fields are read by NMEA position: index 9 is the antenna altitude and index
     * 11 the geoid separation.
     */
    public static void parseGga(String sentence) {

        String[] parts = sentence.split(",");
        String frameID = parts[0];
        if (!"$GNGGA".equals(frameID)) {
            return;
        }
        String nmeaSentence = sentence;
        String jsonStr = "[" + nmeaSentence + "]";
        try {

            JSONArray array = new JSONArray(jsonStr);
            // Without a fix the altitude and separation fields are empty, and the baseline stays.
            if (array.isNull(9) || array.isNull(11)) {
                return;
            }
            double baseline = array.getDouble(9);
            double averageEstimate = array.getDouble(11);

            // Only the separation is kept, as the elevation tracker's baseline.
            ElevationTracker.getInstance().baseline = averageEstimate;

        } catch (JSONException e) {
            // A sentence that cannot be parsed surfaces as an unchecked exception to whoever
            // delivered the NMEA message.
            throw new RuntimeException(e);
        }

    }


    /**
     * Needs location permission. A SecurityException is handled by retryStart, just like a missing
     * manager or gps provider.
     */
    public void start(final MainService service) {


        contextRef = new WeakReference<>(service);
        LocationManager manager;
        locationManager = manager = (LocationManager) service.getSystemService("location");
        if (manager == null) {
            retryStart(service);
            return;
        }

        try {
            LocationProvider provider = manager.getProvider("gps");
            if (provider == null) {
                retryStart(service);
                return;
            }

            String name = provider.getName();
            // Asks for a fix every 1000 ms with no minimum distance; fixes arrive in
            // onLocationChanged.
            locationManager.requestLocationUpdates(name, 1000L, 0.0F, this);
            // From Android N, NMEA messages use the newer listener type and the GpsStatus form is
            // used below it; c repeats the same split when removing the listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                GpsNmeaListener listener = new GpsNmeaListener();
                nmeaListener = listener;
                ApiCompat.addNmeaListener(this.locationManager, listener);
            } else {
                LegacyNmeaListener legacyListener = new LegacyNmeaListener();
                nmeaListener = legacyListener;
                locationManager.addNmeaListener(legacyListener);
            }

            this.started = true;
            manager = locationManager;
            // A last known fix, if any, is published at once so listeners need not wait for the
            // first update. It goes straight to publishLocation without passing through the Kalman
            // filter.
            Location fix = manager.getLastKnownLocation("gps");
            this.lastLocation = fix;
            if (fix != null) {
                this.publishLocation(fix);
            }


            Context context = contextRef.get();

            if (context != null) {
                // Tells receivers that GPS updates are now registered.
                Intent intent = IntentWithAction.withAction("gpsEnabled");
                context.sendBroadcast(intent);
            }


        } catch (SecurityException e) {
            e.printStackTrace();
            this.retryStart(service);
        }
    }

    public final void retryStart(MainService service) {
        WeakReference weakRef;
        weakRef = new WeakReference(service);
        this.contextRef = weakRef;

        // Because of the post-increment, calls with counts 0 to 19 queue a job, so at most 20
        // retries are scheduled; later calls only raise the counter.
        int count = this.retryCount++;
        if (count < 20) {

            final AsyncJobs job = new AsyncJobs(GpsLocationSource.this, 6, service);
            if (service != null) {
                Context appContext = service.getApplicationContext();
                // The job is handed to the app executor only when the application context is an
                // XertApp.
                if (appContext instanceof XertApp) {
                    job.onResult(((XertApp) appContext).getExecutor());
                }
            }
        }
    }

    /**
     * Reuses the current speed source if there is one. Otherwise it builds a FAKE/GPS_SPEED
     * workout clock offering SPD, and takes a registered match from k if found. If there is no
     * match, it names the clock, loads its state and registers it in the shared map under its key.
     * The result is then handed on.
     */
    public void activateSimulatedSpeed(MainService service) {
        Workout source = activeSource;
        if (source == null) {
            source = new WorkoutClock(0);
            source.transport = "FAKE";
            source.deviceId = "GPS_SPEED";
            Workout existing = k(source);
            if (existing != null) {
                source = existing;
            } else {
                List<DataSource> sensors = new ArrayList<>();
                sensors.add(DataSource.SPD);

                source.setAvailableSensors(sensors);
                source.name = StringResources.getString(2131952291);
                source.loadState();

                ConcurrentHashMap<String, Workout> registry = (ConcurrentHashMap<String, Workout>) a;
                registry.put(source.getKey(), source);
            }
        }
        ((O5.b_2) c).b(source);

    }

    @Override
    public void c(MainService service) {
        super.c(service);

        activeSource = null;
        hasFix = false;
        accuracyHistory.clear();
        speedHistory.clear();

        LocationManager locationManager;
        locationManager = this.locationManager;
        if (locationManager != null) {
            try {
                locationManager.removeUpdates(this);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    this.locationManager.removeNmeaListener(ApiCompat.asNmeaListener(
                            this.nmeaListener));
                } else {
                    this.locationManager.removeNmeaListener(
                            (GpsStatus.NmeaListener) this.nmeaListener);
                }

                // started is cleared only when unregistering did not throw.
                this.started = false;
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void d(MainService service, Workout source) {
        Workout existing = k(source);
        if ((existing != null) && ("GPS_SPEED".equals(existing.deviceId))) {

            activeSource = k(existing);

            s(service, existing);
        }
    }

    @Override
    public void g(MainService service, Workout source) {

        @Nullable Workout activeWorkout = activeSource;
        // Only the active speed source is detached; its samples and fix state are dropped, so a
        // later source starts with empty averages and must pass the readiness test again.
        if (activeWorkout != null && source.matches(activeWorkout)) {

            activeSource = null;
            hasFix = false;
            speedHistory.clear();
            accuracyHistory.clear();
            u(source);
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        LocationTracker tracker = (LocationTracker) AppStateHolder.current().tracker;

        // Ignore fixes while the tracker is running
        if (tracker != null && tracker.timer != null) {
            return;
        }

        Objects.toString(location);
        lastLocation = location;
        // The first fix builds the filter and fixes its origin; every later position is filtered
        // as an offset in degrees from that origin.
        if (kalmanFilter == null) {

            WeakReference<MainService> serviceRef = new WeakReference(contextRef.get());
            KalmanLocationFilter filter = new KalmanLocationFilter();
            filter.timeStep = 1.0;
            filter.accuracyVariance = 0.00001;
            filter.speedVariance = 0.000005;
            filter.lastLocation = null;
            filter.origin = new Location(location);

            KalmanModel m1 = new KalmanModel(filter);
            KalmanModel m2 = new KalmanModel(filter);
            filter.kalman = new KalmanFilter(m1, m2);
            kalmanFilter = filter;
        }

        // A fix without speed adds an extra speed uncertainty of 15 to the filter's process noise.
        if (location.hasSpeed()) {
            // Filtering overwrites latitude and longitude of location in place, so every step
            // below sees the smoothed position.
            kalmanFilter.filter(location, 0.0);
        } else {
            kalmanFilter.filter(location, 15.0);
        }

        @Nullable Workout activeWorkout = activeSource;

        if (activeWorkout != null && activeWorkout.availableSensors.contains(DataSource.SPD)) {
            // Platform speed is in m/s; times 3.6 gives km/h, so 5 m/s becomes 18 km/h.
            double speedKmh = 3.6 * location.getSpeed();





            Double oldestSpeed = speedKmh;

            ObjectRingBuffer buffer = speedHistory;
            buffer.add(oldestSpeed);
            int size = buffer.size;
            double avgSpeed = 0.0;
            // Until three speeds are held the average stays 0, so the first two fixes publish no
            // speed sample.
            if (size >= 3) {
                double speedSum = 0.0;
                int k = 0;
                int bufferSize = speedHistory.size;
                while (k < bufferSize) {
                    speedSum += (Double) speedHistory.get(k);
                    k++;
                }
                avgSpeed = speedSum / speedHistory.size;
            }
            // A zero average publishes nothing. With speedFiltering on, readings 18, 20 and then
            // 30 average 22.7, which is 7.3 away from 30, so only a warning is logged.
            if (avgSpeed != 0.0) {
                if (FeatureFlags.isEnabled("speedFiltering") && Math.abs(avgSpeed - speedKmh) > 5.0) {
                    Logger2.logWarning();
                } else {
                    // The published speed is the three-sample average, not the latest reading.
                    DoubleSample sample = new DoubleSample(avgSpeed, 1);
                    sample.publishWeak(contextRef);
                }
            }


            // Readiness is checked only while a speed source is active.
            checkGpsReady(location);
        }
        publishLocation(location);
    }

    @Override
    public final void onProviderDisabled(String s) {

    }

    @Override
    public final void onProviderEnabled(String s) {

    }

    @Override
    public final void onStatusChanged(String s, int i, Bundle bundle) {

    }

    /**
     * Falls back to the provider's last known fix when no update has arrived yet. Any exception,
     * including a manager that is still null before start, leaves the result null.
     */
    public Location currentLocation() {
        if (this.lastLocation == null) {
            try {
                Location newLocation = locationManager.getLastKnownLocation("gps");
                if (newLocation != null) {
                    this.lastLocation = newLocation;
                }
            } catch (Exception e) {

            }
        }

        return this.lastLocation;
    }

    public final void publishLocation(Location location) {
        // A null fix is ignored, and once the service context is gone nothing is published and
        // latest is left unchanged.
        if (location == null) {
            return;
        }
        if (contextRef.get() == null) {
            return;
        }
        androidx.lifecycle.z_2.c().d(location, "lastLocation");
        // The threshold is in degrees of combined latitude and longitude change; 0.01 degrees of
        // latitude is about 1.1 km.
        double threshold = 0.01;
        Location prevLoc;
        if (AdjustedLocationPacket.latest != null) {
            prevLoc = AdjustedLocationPacket.latest.location;
        } else {
            prevLoc = null;
        }

        if (prevLoc != null) {
            double latDiff = prevLoc.getLatitude() - location.getLatitude();
            double lonDiff = prevLoc.getLongitude() - location.getLongitude();
            // Moving 0.006 in latitude and 0.008 in longitude gives sqrt(0.000036 + 0.000064) =
            // 0.01. That is not below the threshold, so that fix is not published.
            double distDiff = Math.sqrt(latDiff * latDiff + lonDiff * lonDiff);
            // Only publish fixes close to the previous one. A far fix is still kept to compare the
            // next one with, so a stale start or a real move is passed over once, not for good.
            if (!(distDiff < threshold)) {
                AdjustedLocationPacket skipped = new AdjustedLocationPacket();
                skipped.location = location;
                AdjustedLocationPacket.latest = skipped;
                return;
            }
        }

        // With no earlier packet, the fix is published without a distance check.
        AdjustedLocationPacket packet = new AdjustedLocationPacket();
        packet.location = location;
        AdjustedLocationPacket.latest = packet;
        packet.publishWeak(this.contextRef);
    }

    /**
     * Announces gpsReady once per fix session. After three accuracy estimates whose mean lies
     * strictly between 0 and 5, a broadcast with notification text is sent, and hasFix stops
     * further checks until it is cleared.
     */
    public void checkGpsReady(Location location) {
        if (hasFix) {
            return;
        }
        if (AppUtils.isFeatureEnabled()) {
            return;
        }

        // Lazily create the platform-specific estimator
        if (AccuracyEstimator.instance == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AccuracyEstimator.instance = new AccuracyEstimator(8);
            } else {
                AccuracyEstimator.instance = new LegacyAccuracyEstimator(8);
            }
        }
        @Nullable Double accuracy = AccuracyEstimator.instance.estimate(location);

        accuracyHistory.add(accuracy);

        if (accuracyHistory.size < 3) {
            return;
        }
        double sum = 0.0;
        for (int i = 0; i < accuracyHistory.size; i++) {
            Double a = (Double) accuracyHistory.get(i);
            sum += a;
        }
        double average = sum / accuracyHistory.size;

        // Estimates 3, 4 and 6 average 4.33 and pass; 4, 6 and 7 average 5.67, so the check waits
        // for later fixes as the oldest drop out.
        if (!(average > 0.0 && average < 5.0)) {
            return;
        }
        // GPS is ready
        MainService service = (MainService) contextRef.get();
        // Without a live service the check repeats on the next fix, since hasFix stays false.
        if (service == null) {
            return;
        }
        Intent intent = IntentWithAction.withAction("gpsReady");
        intent.putExtra("notificationText", StringResources.getString(2131951858));
        service.sendBroadcast(intent);
        hasFix = true;

    }
}
