/*
 * Turns Android GPS fixes into location and speed events. reconnect subscribes this listener to
 * the GPS provider about once a second and retries every 2 s when the system service, the provider
 * or permission is missing. onLocationChanged drops every fix when GPS recording is off or the
 * ride is indoor. Otherwise it starts a GpsFilter on the first fix that has both speed and
 * bearing, and corrects later fixes through that filter. Fixes go out through postLocationBasic,
 * which broadcasts them and discards jumps of 0.01 degree or more. A virtual "GPS_SPEED" device,
 * once connected with SPD, also turns each corrected fix's speed into wheel-speed events.
 */
package com.velvono.xertebc.Receiver;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.velvono.common.util.Strings;
import com.velvono.libxert.ICallback;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.MyApplication;
import com.velvono.xertebc.ShiftController;
import com.velvono.xertebc.Util;
import com.velvono.xertebc.Utils.ObjectRegistry;
import com.velvono.xertebc.pro.R;
import com.velvono.xertebc.session.SessionManager;
import com.velvono.xertebc.session.XertSession;
import com.velvono.xertebc.web_api_interface.RealmDataPoint;
import com.google.android.gms.maps.model.LatLng;
import com.calvifen.observer.LocationEventListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.GeodesicData;
import net.sf.geographiclib.GeodesicLine;

import org.apache.commons.math3.filter.KalmanFilter;
import org.apache.commons.math3.filter.MeasurementModel;
import org.apache.commons.math3.filter.ProcessModel;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;

/**
 * gps
 */
public class GpsReceiver extends Receiver implements LocationListener {
    public static final String TAG = GpsReceiver.class.getSimpleName();
    public static class GpsDevice extends DeviceImpl {

    }


    /**
     * Kalman filter for GPS positions
     */
    public static class GpsFilter {
        /**
         * Seconds between the last two fixes. correctLocation recomputes it on every fix.
         */
        public double dt = 1.0;
        /**
         * Degree-scale measurement variance. Each correctLocation overwrites it with the fix's
         * accuracy in degrees, and getMeasurementNoise reads the current value.
         */
        public double positionVariance = 0.00001;
        public double velocityVariance = 0.000005;

        public Location initialLocation;
        public ProcessModel p;
        public MeasurementModel m;
        public KalmanFilter kalmanFilter;
        public Location locPrev = null;

        public WeakReference<MainService> mCtx;

        /**
         * Walks speed*dt metres along the WGS84 geodesic from (lat, lng) on the given bearing. It
         * stores the change in latitude and longitude, in degrees, in res[0] and res[1]. For
         * example, 5 m/s over 1 s due north gives a latitude change of about 0.000045 degrees and
         * almost none in longitude.
         */
        public final void rateOfChange(double lat, double lng, double speed, double bearing, double dt, double[] res) {
            GeodesicLine gl1 = new GeodesicLine(Geodesic.WGS84, lat, lng, bearing);
            GeodesicData nextPlace = gl1.Position(speed * dt);
            res[0] = nextPlace.lat2 - lat;
            res[1] = nextPlace.lon2 - lng;
        }

        private static Random rand = new Random();
        /**
         * The state is the (lat, lng) offset in degrees from initialLocation. Each prediction step
         * adds one step's displacement as the control input.
         */
        private GpsFilter(MainService ctx, Location loc) {
            // locations are offsets in degrees from initialLocation
            // loc2vec gives velocities and locations in the local grid

            initialLocation = new Location(loc);
            // Weak so that the filter does not keep the service alive; events posted with it go
            // nowhere once the service is gone.
            mCtx = new WeakReference<MainService>(ctx);

            p = new ProcessModel() {
                @Override
                public RealMatrix getStateTransitionMatrix() {
                    // Identity transition: without control input, the position is expected to stay
                    // put.
                    double[][] factors = {{1.0,  0},
                            {0,  1.0}};
                    return new Array2DRowRealMatrix(factors);
                }

                @Override
                public RealMatrix getControlMatrix() {
                    // Identity control matrix, so the velocity vector passed to predict is added
                    // directly to the position offset.
                    double[][] factors = {{1.0,  0},
                            {0,  1.0}};
                    return new Array2DRowRealMatrix(factors);
                }

                @Override
                public RealMatrix getProcessNoise() {
                    double[][] noise = {
                            {velocityVariance, 0},
                            {0, velocityVariance}
                    };
                    return new Array2DRowRealMatrix(noise);
                }

                @Override
                public RealVector getInitialStateEstimate() {
                    // loc2vec of the origin against itself gives offset (0, 0), so the filter
                    // starts exactly at initialLocation.
                    RealVector vec = loc2vec(initialLocation, 1);
                    return vec.getSubVector(0, 2);
                }

                @Override
                public RealMatrix getInitialErrorCovariance() {
                    // Uses the variance at construction time, 0.00001 unless it was changed
                    // earlier.
                    RealMatrix res = new Array2DRowRealMatrix(new double[][]{{positionVariance, 0}, {0, positionVariance}});
                    return res;
                }
            };

            m = new MeasurementModel() {
                @Override
                public RealMatrix getMeasurementMatrix() {
                    double [][] measure = {
                            {1.0,0},
                            {0,1.0}
                    };
                    return new Array2DRowRealMatrix(measure);
                }

                @Override
                public RealMatrix getMeasurementNoise() {
                    double[][] noise = {
                            {positionVariance, 0},
                            {0, positionVariance}
                    };
                    RealMatrix res = new Array2DRowRealMatrix(noise);
                    return res;
                }
            };

            kalmanFilter = new KalmanFilter(p, m);
        }

        /**
         * Returns [dLat, dLng, stepLat, stepLng]. The first two are offsets from initialLocation;
         * the last two are the degree displacement the fix's speed and bearing give over dt
         * seconds.
         */
        public final RealVector loc2vec(Location loc, double dt) {
            double curLat = loc.getLatitude();
            double curLng = loc.getLongitude();

            double[] velo = new double[2];
            rateOfChange(curLat, curLng, loc.getSpeed(), loc.getBearing(), dt, velo);

            double lat = curLat - initialLocation.getLatitude();
            double lng = curLng - initialLocation.getLongitude();
            return new ArrayRealVector(new
                    double[]{lat, lng, velo[0], velo[1]});
        }

        /**
         * Converts the fix's accuracy radius in metres to degrees. It walks that distance along
         * the bearing and takes the straight-line length of the latitude and longitude change.
         */
        public final double degreeAccuracy(Location loc) {
            // TBD - figure out how to convert accuracy to a linear error of some sort
            double acc = loc.getAccuracy();
            GeodesicLine gl1 = new GeodesicLine(Geodesic.WGS84, loc.getLatitude(), loc.getLongitude(), loc.getBearing());
            GeodesicData nextPlace = gl1.Position(acc);
            double dlatAcc = nextPlace.lat2 - nextPlace.lat1;
            double dlonAcc = nextPlace.lon2 - nextPlace.lon1;
            double res = Math.sqrt(dlonAcc * dlonAcc + dlatAcc * dlatAcc);
            return res;
        }

        /**
         * Mutates and returns the location it is given, with its latitude and longitude replaced
         * by the filtered estimate. The order is correct with this fix, record it as locPrev, then
         * predict with this fix's step so that the next fix is compared against an extrapolated
         * position.
         */
        public Location correctLocation(Location loc) {
            // we use the location accuracy of loc to correct
            positionVariance = degreeAccuracy(loc);

            // create a copy to return as the uncorrected location
            Location uncorrectedLoc = new Location(loc);

            long dtms;
            // Fixes 1000 ms apart give dt 1.0. The first fix after the filter starts has no
            // predecessor and uses 1000 ms.
            if (locPrev != null)
                dtms = loc.getTime() - locPrev.getTime();
            else
                dtms = 1000;

            this.dt = dtms * 0.001;

            RealVector location = loc2vec(loc, this.dt);

            // current state estimate
            kalmanFilter.getStateEstimation();

            // Holds the displacement for one dt at the current speed and bearing, later used as
            // the control input to predict.
            RealVector vel = location.getSubVector(2, 2);


            // correct with most recent location and create measurement event
            kalmanFilter.correct(location.getSubVector(0, 2));

            // return corrected location
            double[] corrected = kalmanFilter.getStateEstimation();
            // Adds the filtered offsets back to the origin to return to absolute coordinates.
            loc.setLatitude(initialLocation.getLatitude() + corrected[0]);
            loc.setLongitude(initialLocation.getLongitude() + corrected[1]);

            // Building this event also makes it LocationEvent.lastLocationEvent.
            CorrectedLocationEvent e = new CorrectedLocationEvent(loc);
            e.setUncorrectedLocation(uncorrectedLoc);


            // set previous loc
            locPrev = new Location(loc);

            // predict for next loc
            kalmanFilter.predict(vel);

            e.setPredictedLatLng(new LatLng(uncorrectedLoc.getLatitude(), uncorrectedLoc.getLongitude()), dtms);
            e.post(mCtx);

            return loc;
        }

    }


    /**
     * Each instance becomes the static lastLocationEvent as soon as it is constructed, including
     * CorrectedLocationEvent instances.
     */
    public static class LocationEvent extends Parser.ParsedDataEvent {
        public static LocationEvent lastLocationEvent = null;
        public Location location;
        public LocationEvent(Location location) {
            this.location = location;
            lastLocationEvent = this;
        }
        /**
         * Stamped when the event is built, not from the fix's own time.
         */
        public long timestamp = Parser.NormalizedTimestamp.getCalendarTime();

        public static Location getLastLocation() {
            if (lastLocationEvent != null) {
                return lastLocationEvent.location;
            }
            return null;
        }

        @Override
        public String toString() {
            return location.toString();
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public double getData() {
            // A location has no single scalar value, so 0 is returned.
            return 0;
        }

        @Override
        public RealmDataPoint toRealm() {
            // Stores latitude, longitude and altitude as one LOCATION point.
            return new RealmDataPoint(getSystemTimestamp(), RealmDataPoint.Type.LOCATION, location.getLatitude(), location.getLongitude(), location.getAltitude());
        }

        @Override
        public void notifyListeners() {
            LocationEventListener.post(this);
        }

    }
    public static class CorrectedLocationEvent extends LocationEvent {
        public void setUncorrectedLocation(Location uncorrectedLocation) {

        }
        public final void setPredictedLatLng(LatLng latLng, long dt_ms) {

        }

        public CorrectedLocationEvent(Location location) {
            super(location);

        }
    }

    public Location currentLocation;
    /**
     * Falls back to the last known GPS fix while no fix has arrived. Any exception, including one
     * raised while mService is still unset, leaves the value null.
     */
    public Location currentLocation()
    {
        if (currentLocation == null) {
            try {
                Location candidate = mService.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (candidate != null) {
                    currentLocation = candidate;
                }
            } catch (Exception e) {
            }
        }
       return currentLocation;
    }
    public boolean enabled = false;
    public boolean isEnabled() {
        return enabled;
    }

    public LocationProvider mProvider;
    public LocationManager mService;
    public final ShiftController mShiftController;
    public WeakReference<MainService> mCtx;
    public GpsReceiver(MainService ctx, final ShiftController ctl) {
        super(ctx);
        mShiftController = ctl;
        mCtx = new WeakReference<MainService>(ctx);
    }
    public Context context;

    /**
     * Null until a fix with speed and bearing arrives; reset to null by any fix without speed.
     */
    public GpsFilter gpsFilter = null;

    /**
     * register for location updates if possible and appropriate
     *
     * @param ctx - Activity context
     * @return -1 if can't register yet, 0 otherwise
     */
    public int reconnect(Context ctx) {
        // register for location manager updates
        context = ctx;
        // Stores the context first because notifyOnNewLocation and the vibrator require it.
        mService = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        if (mService == null) {
            reconnect(ctx, 2000);
            return -1;
        }
        try {

            mProvider = mService.getProvider(LocationManager.GPS_PROVIDER);
            if (mProvider == null) {
                return reconnect(ctx, 2000);
            }
            // Asks for updates at least 1000 ms apart, with no minimum distance, delivered to
            // onLocationChanged.
            mService.requestLocationUpdates(mProvider.getName(), 1000, 0, this);
            enabled = true;

            Location lastLoc = mService.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            currentLocation = lastLoc;
            if (lastLoc != null) {
                notifyOnNewLocation(lastLoc);
            }
        } catch (java.lang.SecurityException ex) {
            // Thrown when location permission is missing. Retrying lets updates start once
            // permission is granted.
            ex.printStackTrace();
            return reconnect(ctx, 2000);
        }
        return 0;
    }

    public int tries = 0;
    public final int reconnect(Context ctx, final long delay) {
        // Each call counts, and nothing in this class resets tries, so at most 20 retries are ever
        // scheduled, each 2000 ms later when called from reconnect. No retry is scheduled if the
        // app reference is already gone.
        if (tries++ < 20) {
            com.velvono.xertebc.XertApp app = com.velvono.xertebc.XertApp.appRef(ctx).get();
            if (app != null) {
                app.getExecutor().schedule(() -> GpsReceiver.this.reconnect(ctx), delay, TimeUnit.MILLISECONDS);
            }
        }
        return -1;
    }
    public static boolean shouldVibrate = false;

    public int vibrationCount = 0;

    public final void vibrateOnNewLocation() {
        if (!shouldVibrate) return;
        if (context == null) {
            return;
        }

        // Wrapping at an even value keeps the every-other-fix pattern intact.
        if (vibrationCount == 1000)
            vibrationCount = 0;

        // Vibrates 250 ms on every second fix.
        if (vibrationCount % 2 == 0) {
            Util.vibrate(250, context);
        }
        vibrationCount++;
    }
    /**
     * Requires reconnect to have set the context. The fix is saved under "lastLocation" before the
     * "onNewLocation" broadcast, so receivers can read it from the registry.
     */
    public final void notifyOnNewLocation(Location loc) {
        if (loc == null) return;
        if (context == null) {
            return;
        }

        ObjectRegistry.instance().set("lastLocation", loc);

        Intent intent = new Intent("onNewLocation");
        context.sendBroadcast(intent);

        vibrateOnNewLocation();
    }

    public final boolean isRecordGPSOn() {
        return mShiftController.mDefaultParameters.mWorkoutParameters.enable_gps_recording;
    }

    public final boolean isIndoorRide() {
        XertSession session = SessionManager.instance().currentSession();
        if (session == null) return false;
        return session.isIndoor();
    }

    /**
     * location event is polled every second
     *
     * @param location
     */
    @Override
    public void onLocationChanged(Location location) {
        // Updated before any filtering, so currentLocation() sees every fix even when recording is
        // off or the ride is indoor.
        this.currentLocation = location;
        if (!isRecordGPSOn()) return;

        if (isIndoorRide()) {
            return;
        }

        if (gpsFilter != null) {
            if (location.hasSpeed()) {
                // The location is corrected in place. It is posted as a LocationEvent, and also as
                // speed, only when the GPS_SPEED device is connected with SPD selected. Otherwise
                // the CorrectedLocationEvent from correctLocation is the only event for this fix.
                gpsFilter.correctLocation(location);
                if (fakeSpeedDevice != null && fakeSpeedDevice.hasSelectedCapability(Sensor.SPD)) {
                    // now that we corrected, pipe the corrected location to events
                    postLocationBasic(location);

                    String str = "Using GPS speed virtual sensor: " + location.getSpeed();
                    // Android reports speed in metres per second; multiplying by 3.6 gives km/h.
                    double speedKph = location.getSpeed() * 3.6;
                    AntParser.Speed.AntSpeedEvent e = new AntParser.Speed.AntSpeedEvent(mShiftController.mDefaultParameters.mWorkoutParameters.wheelDiameter);
                    e.setKph(System.currentTimeMillis(), speedKph);
                    e.post(mCtx);
                }
            } else {
                // TBD - what happens to filter when location starts failing?
                gpsFilter = null;
                postLocationBasic(location);
            }
        } else {
            // only begin kalman filter when traveling

            if (location.hasSpeed() && location.hasBearing()) {
                // The first fix becomes the filter's origin and is posted unfiltered.
                gpsFilter = new GpsFilter(mCtx.get(), location);
                // but for the first one don't correct, just send the location
                postLocationBasic(location);
            } else {
                // if we're not traveling, don't apply kalman filter
                postLocationBasic(location);
            }
        }
    }

    /**
     * The broadcast and vibration happen before the jump check, so even a fix that is discarded
     * here still triggers them.
     */
    public final void postLocationBasic(Location location) {
        if (isIndoorRide()) {
            return;
        }

        notifyOnNewLocation(location);

        // Read before a new LocationEvent is built, because the constructor replaces the last
        // event. After correctLocation the last event is the CorrectedLocationEvent for this same
        // object, so the distance is 0.
        Location lastLoc = LocationEvent.getLastLocation();

        // exclude any point that is more than 1000m away
        if (lastLoc != null) {
            // Plain distance in degrees. For example, from (45.000, 7.000) to (45.008, 7.007) it
            // is sqrt(0.000064 + 0.000049) ≈ 0.0106, which is at or above 0.01, so the point is
            // dropped. A discarded fix does not replace the last event, so later fixes are still
            // compared with the last accepted one.
            double dist = Math.sqrt(Math.pow(location.getLatitude() - lastLoc.getLatitude(), 2) + Math.pow(location.getLongitude() - lastLoc.getLongitude(), 2));
            // about 0.01 degree
            double MAX_ALLOW_DISTANCE = 0.01;
            if (dist >= MAX_ALLOW_DISTANCE) {
                return;
            }
        }

        new LocationEvent(location).post(mCtx);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Ignore GPS Status changes
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Ignore GPS Status changes
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Ignore GPS Status changes
    }

    public DeviceImpl fakeSpeedDevice = null;

    @Override
    public void connect(MainService ctx, DeviceImpl d) {
        if (d == null) {
            return;
        }
        // Only the virtual GPS speed device is handled here; this check does not look at
        // isFakeDevice.
        if (!"GPS_SPEED".equals(d.device_key)) {
            return;
        }

        DeviceImpl dd = getDeviceImpl(d);
        if (dd == null) {
            return;
        }
        // The registered instance, not the argument, becomes the connected device that
        // onLocationChanged checks.
        fakeSpeedDevice = getDeviceImpl(d);
        setDeviceConnected(ctx, d);
    }

    @Override
    public void disconnect(MainService ctx, DeviceImpl d) {
        if (fakeSpeedDevice == null) {
            return;
        }
        if (d.sameDevice(fakeSpeedDevice)) {
            fakeSpeedDevice = null;
            setDeviceDisconnected(ctx, d);
        }
    }

    @Override
    public void startScan(MainService ctx) {
        // Re-announces the connected device, or registers a new GPS_SPEED device with only SPD as
        // a capability.
        DeviceImpl d = fakeSpeedDevice;
        if (d == null) {
            d = new GpsDevice();
            d.device_type = "FAKE";
            d.device_key = "GPS_SPEED";
            List<Sensor> potentialCaps = new ArrayList<>();
            potentialCaps.add(Sensor.SPD);
            d.setPotentialCapabilities(potentialCaps);
            d.display_name = Strings.get(R.string.speedFromGPS);
            d.updateRssi(0);
            mDevices.put(d.getDeviceIdentifier(), d);
        }
        devicesFound.onNext(d);
    }

    @Override
    public void stopScan() {
    }

    @Override
    public void close(MainService ctx) {
        super.close(ctx);

        // Clearing the device stops speed events even if a fix arrives before updates are removed.
        fakeSpeedDevice = null;
        // stop GPS listener
        if (mService != null) {
            try {
                // Removing updates can also throw SecurityException. In that case enabled stays
                // true.
                mService.removeUpdates(this);
                enabled = false;
            } catch (java.lang.SecurityException ex) {
                ex.printStackTrace();
            }
        }
    }
}
