/*
 * Singleton that adds up distance travelled from location updates. Each update adds the meters
 * moved to a ValueTracker, writes the new total to Realm through the configured
 * RealmConfiguration, and posts the total in kilometres as a DistanceDataEvent.
 */
package com.velvono.xertebc.Model;

import android.location.Location;

import com.velvono.xertebc.Receiver.Parser;
import com.velvono.xertebc.XertActivityManager;
import com.velvono.xertebc.location.LocationService;
import com.velvono.xertebc.session.SessionManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class DistanceTracker implements LocationService.Listener {

    public ValueTracker distance = new ValueTracker("Dist");
    public static DistanceTracker Instance = null;
    public RealmConfiguration realmConfig;

    /**
     * Registers with LocationService as soon as the object is built, so the first instance() call
     * starts listening.
     */
    public DistanceTracker() {
        LocationService.instance().addListener(this);
    }

    public static DistanceTracker instance() {

        if (Instance == null) {
            Instance = new DistanceTracker();
        }

        return Instance;
    }

    public void setRealmConfig(RealmConfiguration config) {
        realmConfig = config;
    }

    public double value() {
        return this.distance.val();
    }

    public void update(double d) {
        this.distance.val(d);
    }
    public double increment(double inc) {
        double d = value();
        d += inc;
        update(d);
        return d;
    }

    /**
     * A Realm passed in is used as is: no transaction is opened here, so the caller must already
     * be inside one. With null, a Realm is opened from realmConfig and its own transaction wraps
     * the push.
     */
    public void push(Realm realm) { // optional parameter so that the value can be pushed to any realm object

        if (realm != null) {
            this.distance.push(realm);
            return;
        }

        // Without a configuration, nothing is stored, but the in-memory total still holds.
        if (realmConfig == null) {
            return;
        }

        Realm r = Realm.getInstance(realmConfig);
        r.beginTransaction();
        this.distance.push(r);
        r.commitTransaction();
        r.close();
    }

    // Location listener for calculating distance traveled for GPS/location device support

    @Override
    public void didUpdateLocation(Location lastLocation, Location currentLocation, String locationSource, int locationStatus) {

        // Indoor sessions are skipped only while an activity is active. Outside an activity,
        // distance still adds up.
        if (XertActivityManager.instance().isActive()) {
            if (SessionManager.isIndoorSession()) {
                return;
            }
        }

        if (lastLocation != null && currentLocation != null) {
            final double distInMeters = currentLocation.distanceTo(lastLocation);

            // Updates with no movement change nothing and post no event.
            if (distInMeters > 0) {
                double totalDistanceInMeters = increment(distInMeters);
                push(null); // save the new total right away
                // For example, 2500 m becomes 2.5 km.
                final double totalDistInKm = (totalDistanceInMeters / 1000.0);
                postDistanceEventInKm(totalDistInKm); // only the total, not the delta, is posted here.
            }
        }
    }

    public final void postDistanceEventInKm(double totalDistInKm) {
        long ts = System.currentTimeMillis();
        new Parser.DistanceDataEvent() {

            @Override
            public long getTimestamp() {
                return ts;
            }

            @Override
            public double getData() {
                return totalDistInKm;
            }

        }.post(LocationService.instance().context());
    }
}
