/*
 * Keeps the current position, the one before it and a buffer of recent fixes, and passes each new
 * fix to registered listeners together with a heading worked out from the buffer. Fixes arrive
 * through a broadcast receiver that init registers, from the hosting service's GPS receiver, or
 * from a GPX player that simulateLocations starts, and all of them go through
 * didReceiveLocationUpdate. When both the previous and the current fix are XertLocation objects, a
 * speed event in km/h is posted from their distance and timestamps. init must run before updates
 * are expected, and onDestroy undoes its registration.
 */
package com.velvono.xertebc.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;

import com.velvono.common.store.XertStore;
import com.velvono.common.util.XertJSONObject;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Receiver.GpsReceiver;
import com.velvono.xertebc.Receiver.Parser;
import com.velvono.xertebc.Utils.ObjectRegistry;
import com.velvono.xertebc.Utils.RingBuffer;
import com.velvono.xertebc.routes.GPXPlayer;

import java.util.ArrayList;

public class LocationService {
    public static LocationService Instance;

    public Context context;
    public GpsReceiver gpsReceiver;
    public Location currentLocation;
    public Location previousLocation;
    public BroadcastReceiver locationReceiver;
    public GPXPlayer gpxPlayer;
    /**
     * 360 marks "no heading known": lastHeading returns it until the buffer holds enough fixes,
     * and isHeadingAvailable tests for it.
     */
    public int heading = 360;
    /**
     * Recent fixes, constructed with 20; lastHeading measures the bearing between its first and
     * last entries.
     */
    public RingBuffer locationBuffer = new RingBuffer(20);
    public ArrayList<Listener> listeners = new ArrayList<>();


    /**
     * Creates the shared instance on the first call only; the instance has no context until init
     * is called on it.
     */
    public static LocationService instance() {
        if (Instance == null) {
            Instance = new LocationService();
        }
        return Instance;
    }

    /**
     * Skips a listener already present by equals, so registering twice still gives one callback
     * per update.
     */
    public void addListener(Listener newListener) {
        if (!listeners.contains(newListener)) {
            listeners.add(newListener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void init(Context context) {
        this.context = context;

        // The intent carries no location: the receiver reads the fix stored under "lastLocation"
        // in ObjectRegistry and ignores the broadcast if none is stored.
        locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Location location = (Location) ObjectRegistry.instance().get("lastLocation");
                if (location != null) {
                    didReceiveLocationUpdate(location);
                }
            }
        };
        IntentFilter filter = new IntentFilter("onNewLocation");
        context.registerReceiver(locationReceiver, filter);

        // Seeds the position at once from the hosting service's GPS receiver, so listeners hear of
        // a fix before the next broadcast arrives.
        if (context instanceof MainService) {
            MainService service = (MainService)context;
            gpsReceiver = service.mGpsReceiver;
            if (gpsReceiver != null) {
                Location location = gpsReceiver.currentLocation();
                if (location != null) {
                    didReceiveLocationUpdate(location);
                }
            }
        }

        // Sets the stored simulateGPS flag to false on every init.
        XertStore.instance().modifyXertInfo(new XertStore.XertInfoModifier() {
            @Override
            public void modify(XertJSONObject info) {
                info.setBoolean(false, "simulateGPS");
            }
        });
    }

    /**
     * The context must be one the receiver was registered on; nulling the field makes a second
     * call skip the unregister.
     */
    public void onDestroy(Context context) {
        if (locationReceiver != null) {
            context.unregisterReceiver(locationReceiver);
            locationReceiver = null;
        }
        locationBuffer.clear();
    }

    /**
     * Only previousLocation is cleared; currentLocation and the buffer stay, so the next update
     * sets previousLocation from currentLocation again.
     */
    public void prepareForActivity() {
        // remove any information from previous sessions
        previousLocation = null;
    }

    public Context context() {
        return context;
    }

    /**
     * Asks the GPS receiver only while no fix is stored, and keeps what it gets as
     * currentLocation.
     */
    public Location currentLocation() {
        if (currentLocation == null && gpsReceiver != null) {
            Location location = gpsReceiver.currentLocation();
            if (location != null) {
                currentLocation = location;
            }
        }
        return currentLocation;
    }
    public boolean isHeadingAvailable() {
        return lastHeading() != 360;
    }

    /**
     * Needs a current fix and at least 10 buffered fixes, otherwise 360. bearingTo gives degrees
     * from -180 to 180, so a negative value is shifted up by 360; for example -90 becomes 270.
     */
    public int lastHeading() {
        if (currentLocation == null) {
            return 360;
        }
        if (locationBuffer.count() < 10) {
            return 360;
        }
        Location first = (Location)locationBuffer.first();
        Location last = (Location)locationBuffer.last();
        int bearing = (int)first.bearingTo(last);
        if (bearing < 0) {
            bearing += 360;
        }
        return bearing;
    }

    /**
     * Only a pair of XertLocation fixes produces an event, since only they carry the timestamp
     * read here; a null or plain Location posts nothing, and so does zero distance.
     */
    public final void postSimulatedSpeedEvent(Location previous, Location current) {
        if (previous instanceof XertLocation && current instanceof XertLocation) {
            XertLocation previousLocation = (XertLocation)previous;
            XertLocation currentLocation = (XertLocation)current;
            long previousTimestamp = previousLocation.timestamp();
            long currentTimestamp = currentLocation.timestamp();
            double meters = previousLocation.distanceTo(currentLocation);
            if (meters == 0) {
                return;
            }

            double milliseconds = (double)(currentTimestamp - previousTimestamp);
            double seconds = milliseconds / 1000.0;
            // Example: 100 m between timestamps 10000 ms apart gives 10 s, 10 m/s and 10 × 3.6 =
            // 36 km/h.
            double mpps = meters / seconds;
            double kph = mpps * 3.6;
            if (kph > 60) {
                System.out.println("hey");
            }

            (new SimulatedSpeedDataEvent(kph)).post(context());
        }
    }

    /**
     * Speed event holding a value already in km/h: the parent is built with 0.0, getData returns
     * the stored kph and kphFactor returns 1.0.
     */
    public class SimulatedSpeedDataEvent extends Parser.SpeedDataEvent {
        public double kph = 0.0;

        public SimulatedSpeedDataEvent(double value) {
            super(0.0);
            this.kph = value;
        }

        @Override
        public double getData() {
            return kph;
        }

        @Override
        public double kphFactor() {
            return 1.0;
        }
    }

    // RECEIVE LOCATION
    //=============================================================================================

    public void didReceiveLocationUpdate(Location location) {
        // While a GPX file is playing, fixes that are not XertLocation are dropped, so only
        // XertLocation fixes reach the state and the listeners during playback.
        if (gpxPlayer != null && !(location instanceof XertLocation)) {
            return;
        }
        // Order matters: previousLocation must take the old fix before currentLocation is
        // overwritten, the fix must be in the buffer before lastHeading reads it, and listeners
        // are told last so they get the new heading.
        if (currentLocation != null) {
            previousLocation = currentLocation;
        }
        locationBuffer.add(location);
        currentLocation = location;
        postSimulatedSpeedEvent(previousLocation, currentLocation);
        heading = lastHeading();
        notifyListenersOnLocationUpdate(location);
    }

    /**
     * Turns bearings in degrees into 16 compass point names, each covering 22.5 degrees.
     */
    public static class Bearing {
        public static String[] directionStrings = {"N","NNE","NE","ENE","E","ESE","SE","SSE","S","SSW","SW","WSW","W","WNW","NW","NNW"};
        public static float degreesPerDirection = 360.0f / (float)directionStrings.length;

        public static String directionStringForBearing(int bearing) {
            // Adding 0.5 before floor rounds to the nearest point, and the modulo wraps the top
            // end back to N: 350 / 22.5 = 15.56, plus 0.5 floors to 16, and 16 % 16 = 0 gives "N",
            // while 100 gives 4.94, floored to 4, "E".
            int index = (int)Math.floor((double)bearing / (double)degreesPerDirection + 0.5);
            return directionStrings[index % directionStrings.length];
        }

        /**
         * Returns the negated bearing for 1 to 359, so 90 becomes -90; 0, 360 and anything outside
         * that range give 0.
         */
        public static int normalizeBearingToTrueNorth(int bearing) {
            if (bearing > 0 && bearing < 360) {
                return -bearing;
            } else {
                return 0;
            }
        }

    }

    // SIMULATE LOCATIONS
    //=============================================================================================

    public static Location create(double latitude, double longitude, double altitude) {
        return XertLocation.create(latitude, longitude, altitude);
    }

    /**
     * Any running player is stopped first, so a null file name just ends simulation. Each position
     * the player reports goes through didReceiveLocationUpdate, and didStart, if given, runs when
     * playback begins.
     */
    public void simulateLocations(String gpxFilename, final Runnable didStart) {
        if (gpxPlayer != null) {
            gpxPlayer.stop();
            gpxPlayer = null;
        }
        if (gpxFilename == null) {
            return;
        }

        gpxPlayer = new GPXPlayer(this.context);
        gpxPlayer.play(gpxFilename, new GPXPlayer.Listener() {
            public void didBeginPlaying() {
                if (didStart != null) {
                    didStart.run();
                }
            }
            public void didUpdateLocation(Location location) {
                didReceiveLocationUpdate(location);
            }
        });
    }


    // NOTIFY
    //=============================================================================================

    public final void notifyListenersOnLocationUpdate(Location location) {
        // Each listener gets the fix, the stored previousLocation and the heading from the latest
        // update, with the "lat,lon" text built once for all of them.
        String locationString = locationToString(location);
        for (Listener l : listeners) {
            l.didUpdateLocation(location, previousLocation, locationString, heading);
        }
    }

    // HELPERS
    //=============================================================================================

    public static String locationToString(Location location) {
        // Plain decimal text joined by a comma, so 51.5 and -0.12 give "51.5,-0.12".
        return String.valueOf(location.getLatitude()) + "," + String.valueOf(location.getLongitude());
    }

    // LISTENER
    //=============================================================================================

    public interface Listener {
        /**
         * bearing is 360 while no heading can be computed.
         */
        public void didUpdateLocation(Location newLocation, Location oldLocation, String locationString, int bearing);
    }

    // XERT LOCATION
    //=============================================================================================

    public static class XertLocation extends Location {
        public long timestamp = 0;

        public XertLocation() {
            super("gps");
        }

        /**
         * Stamps the new fix with the current wall-clock time in milliseconds.
         */
        public static XertLocation create(double latitude, double longitude, double altitude) {
            XertLocation location = new XertLocation();
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAltitude(altitude);
            location.setTimestamp(System.currentTimeMillis());
            return location;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public long timestamp() {
            return timestamp;
        }
    }
}
