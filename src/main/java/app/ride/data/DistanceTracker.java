/*
 * Keeps a running ride distance in metres in one MetricSeries and feeds it from two paths:
 * absolute readings from a named source through updateDistance, and location pairs through
 * onLocationPair. Once a source reading has set a baseline, location pairs are ignored until
 * resetDistance clears it. Each change is saved through saveDistance and published as a
 * DistanceSample in kilometres to the context held by AppStateHolder. The singleton registers
 * itself as a listener with AppStateHolder when first created.
 */
package app.ride.data;

import android.content.Context;
import android.location.Location;

import com.velvono.xertebc.MainService;

import io.realm.Q_2;
import io.realm.g0_2;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

import app.dispatch.LocationPairListener;
import app.sensors.DeviceManager;
import app.sensors2.DataSource;
import app.sensors2.DistanceSample;
import app.sensors2.SavedDevice;
import app.ui2.SessionManager;
import join.JoinManager;
import metrics.DistanceField;
import series.MetricSeries;
import state.AppStateHolder;
import ui.datafield.DataField;

public final class DistanceTracker implements LocationPairListener {

    /**
     * This is the source reading that matches distanceOffset; while it is non-null, onLocationPair
     * adds nothing.
     */
    public BigDecimal lastReading;
    public String lastSource;
    /**
     * When this is null and no realm is passed, saveDistance stores nothing.
     */
    public g0_2 realmConfiguration;
    public MetricSeries distanceStore;
    /**
     * Holds the stored distance at the moment the current source's baseline was taken; later
     * readings are added on top of it.
     */
    public double distanceOffset;

    public static DistanceTracker instance;

    /**
     * The instance is created lazily without synchronization on first use.
     */
    public static DistanceTracker getInstance() {
        if (instance == null) {
            DistanceTracker tracker = new DistanceTracker();
            tracker.lastSource = null;
            tracker.lastReading = null;
            tracker.distanceOffset = 0.0d;
            tracker.distanceStore = new MetricSeries("Dist");
            AppStateHolder.getInstance().addListener(tracker);
            instance = tracker;
        }
        return instance;
    }

    /**
     * Zeroes the Distance data field's speed when the service is present and holds a
     * DistanceField. It then clears the baseline and source, sets the distance to 0 and saves,
     * which lets location pairs count again.
     */
    public static void resetDistance() {
        DataField dataField;
        MainService mainService = MainService.getInstance();
        if (mainService != null && (dataField = mainService.findField("Distance")) instanceof DistanceField) {
            ((DistanceField) dataField).speed = 0.0d;
        }
        DistanceTracker tracker = getInstance();
        if (tracker != null) {
            tracker.lastReading = null;
            tracker.distanceOffset = 0.0d;
            tracker.lastSource = null;
            tracker.distanceStore.value = 0.0d;
            tracker.saveDistance(null);
        }
    }


    @Override
    public final void onLocationPair(Location precedingLoc, Location subsequentLoc, String source, int delayMs) {
        // While a source reading holds the baseline, location increments are skipped so the two
        // paths don't both add distance.
        if (this.lastReading != null) {
            return;
        }
        // During an active session, pairs are also skipped while a join is pending or while a
        // non-fake speed device is available.
        if (SessionManager.getInstance().isActive()) {
            if (JoinManager.hasPendingJoin()) {
                return;
            }
            SavedDevice savedDevice = DeviceManager.findAvailable(DeviceManager.getInstance().speedGroup, DataSource.SPD);
            if (savedDevice != null && !savedDevice.isFake()) {
                return;
            }
        }
        if (precedingLoc != null && subsequentLoc != null) {
            this.lastSource = null;
            // Location.distanceTo returns metres; only positive steps change the total.
            double locationDistance = (double) subsequentLoc.distanceTo(precedingLoc);
            if (locationDistance > 0.0d) {
                // Example: a stored 1200 m plus a 35 m step gives 1235 m, which is published as
                // 1.235 km.
                double totalDistance = this.distanceStore.value + locationDistance;
                this.distanceStore.value = totalDistance;
                saveDistance(null);
                DistanceSample sample = new DistanceSample();
                sample.distance = totalDistance / 1000.0d;
                sample.publishTo((Context) ((WeakReference) AppStateHolder.getInstance().contextRef).get());
            }
        }
    }

    /**
     * A realm that is passed in is used as given. Otherwise the method opens one from
     * realmConfiguration, brackets the save between its b and q calls, and then closes it.
     */
    public final void saveDistance(Q_2 realm) {
        MetricSeries distanceStore = this.distanceStore;
        if (realm != null) {
            distanceStore.save(realm);
        } else if (this.realmConfiguration != null) {
            Q_2 configuredRealm = Q_2.N(this.realmConfiguration);
            configuredRealm.b();
            distanceStore.save(configuredRealm);
            configuredRealm.q();
            configuredRealm.close();
        }
    }

    public final void updateDistance(BigDecimal reading, String source) {
        MetricSeries distanceStore = this.distanceStore;
        // A new baseline is taken when the source is null, when it differs from the last one, or
        // when no reading exists yet. The offset becomes the current distance, so the total
        // continues from where it stood instead of jumping.
        if (source == null || !source.equals(this.lastSource) || this.lastReading == null) {
            this.lastReading = reading;
            this.distanceOffset = distanceStore.value;
            this.lastSource = source;
        }
        // Example: with a stored 5000 and a first reading of 12000 from source A, the offset is
        // 5000. A later reading of 12300 from A gives 5000 + 300 = 5300. The subtraction is done
        // in BigDecimal before converting to double.
        double newDistance = this.distanceOffset + reading.subtract(this.lastReading).doubleValue();
        distanceStore.value = newDistance;
        saveDistance(null);
        double distanceKm = this.distanceStore.value / 1000.0d;
        DistanceSample sample = new DistanceSample();
        sample.distance = distanceKm;
        sample.publishTo((Context) ((WeakReference) AppStateHolder.getInstance().contextRef).get());
    }


}
