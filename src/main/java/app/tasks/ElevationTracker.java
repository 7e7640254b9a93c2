/*
 * Takes paired location updates, hands the first location and a baseline offset to every
 * registered LocationSource, then uses the first source in list order that has a fix and a usable
 * altitude. When an elevation results, it can update the shared TrackerHolder buffers and a
 * two-state climb detector. It then publishes the adjusted elevation, the elevation and the stored
 * elevation gain to MainService and notifies its listeners. The value -1000 means "no elevation"
 * throughout, both in sources and in this tracker's own field.
 */
package app.tasks;

import android.location.Location;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.location.LocationService;

import java.util.ArrayList;
import java.util.Iterator;

import app.dispatch.LocationPairListener;

import data.store.AttributeStore;

import app.ride.data.SensorDataManager;
import app.ride.data.TrackerHolder;

import route.tracking.AppSettings;

import app.trainer.ElevationDelta;

import app.sensors2.AdjustedElevationValue;
import app.sensors2.ElevationGainValue;
import app.sensors2.FloatFieldSample;

import app.sync2.FitFieldType;

import app.ui2.SessionManager;

import app.util.AppUtils;

public final class ElevationTracker implements LocationPairListener {

    /**
     * Listeners are notified with this tracker after each elevation has been published.
     */
    public static final AttributeStore listeners = new AttributeStore(2);

    public static ElevationTracker me;
    public ArrayList sources;
    public double elevation;
    public String providerName;
    /**
     * Passed to each source as its altitude offset; it starts at 0.
     */
    public double baseline;

    /**
     * Created lazily with an empty source list, so computeElevation yields -1000 until sources are
     * added.
     */
    public static ElevationTracker getInstance() {
        if (me == null) {
            me = new ElevationTracker();
            me.sources = new ArrayList();
            me.elevation = -1000.0d;
            me.providerName = "";
            me.baseline = 0;
        }
        return me;
    }

    @Override
    public final void onLocationPair(Location location, Location location2, String str, int i) {
        // Every source receives the first location, even when it is null, along with the current
        // baseline.
        Iterator it = sources.iterator();
        while (it.hasNext()) {
            ((LocationSource) it.next()).update(location, baseline);
        }
        // Stored even when it is the -1000 sentinel, so readers of the field see that no source
        // produced an elevation.
        elevation = computeElevation();
        double elev = elevation;
        if (elev != -1000.0) {
            TrackerHolder holder = TrackerHolder.getInstance();
            holder.getClass();
            // The condition reduces to: a renderer is available and no session is running.
            if (AppUtils.isRendererAvailable() && (!AppUtils.isRendererAvailable() || !SessionManager.getInstance().isRunning())) {
                holder.lastSample.elevation = elev;
                SensorDataManager.getInstance().onSensorEvent(holder.lastSample);
                holder.primaryBuffer.add(Double.valueOf(elev));
                if (location != null) {
                    holder.secondaryBuffer.add(LocationService.XertLocation.create(location.getLatitude(), location.getLongitude(), elev));
                }
                // While the buffer holds four samples or fewer, distanceBase follows each new
                // elevation, so climb detection starts from the fifth sample.
                if (holder.primaryBuffer.size <= 4) {
                    holder.distanceBase = elev;
                } else {
                    double latest = ((Double) holder.primaryBuffer.last()).doubleValue();
                    // State 0: a rise of at least 0.75 above distanceBase switches to state 1 and
                    // reports the rise. For example, base 100 and latest 100.8 give d2 0.8, so
                    // state becomes 1 and elapsed becomes 100.8. A drop of 0.75 or more moves the
                    // base down instead.
                    if (holder.sampleCount == 0) {
                        double d2 = latest - holder.distanceBase;
                        if (d2 >= 0.75d) {
                            holder.sampleCount = 1;
                            holder.elapsed = latest;
                            ElevationDelta delta = new ElevationDelta(d2);
                            AppSettings.getInstance().updateSettings(delta, null);
                            TrackerHolder.executor.notifyListeners(holder);
                        } else if (d2 <= -0.75d) {
                            holder.distanceBase = latest;
                        }
                    } else if (holder.sampleCount == 1) {
                        double d2 = latest - holder.elapsed;
                        if (d2 <= -0.75d) {
                            holder.sampleCount = 0;
                            holder.distanceBase = latest;
                        } else if (d2 >= 0.375d) {
                            ElevationDelta delta = new ElevationDelta(d2);
                            AppSettings.getInstance().updateSettings(delta, null);
                            TrackerHolder.executor.notifyListeners(holder);
                            holder.elapsed = latest;
                        }
                    }
                }
            }

            AppSettings appSettings = AppSettings.getInstance();
            appSettings.getClass();

            // The gain is read back from the loaded settings rather than computed in this method.
            double gain = AppSettings.loadSettings().getDouble("elevationGain");

            MainService svc = MainService.getInstance();
            new AdjustedElevationValue(elev).publishTo(svc);
            new FloatFieldSample(FitFieldType.ELEVATION, (float) elev).publishTo(svc);
            ElevationGainValue gainValue = new ElevationGainValue();
            gainValue.elevationGain = gain;
            gainValue.publishTo(svc);
            new FloatFieldSample(FitFieldType.ELEVATION_GAIN, (float) gain).publishTo(svc);
            listeners.notifyListeners(this);
        }
    }

    /**
     * Returns the altitude of the first source in list order that has a fix and an altitude other
     * than -1000, and otherwise returns -1000. For example, a GPS source without a fix followed by
     * a source reporting 250 gives 250, and the second source's name is recorded.
     */
    public final double computeElevation() {
        LocationSource locationSource;
        Iterator it = sources.iterator();
        double altitude;
        while (true) {
            // Reset on each pass, so running off the end of the list returns the sentinel.
            altitude = -1000.0d;
            if (!it.hasNext()) {
                return altitude;
            }
            locationSource = (LocationSource) it.next();
            if (!locationSource.hasFix()) {
                continue;
            }
            altitude = locationSource.getAltitude();
            if (altitude != -1000.0d) {
                break;
            }
        }
        String name = locationSource.getName();
        // The name is compared ignoring case, so a change that only alters letter case leaves
        // providerName as it was.
        if (!name.equalsIgnoreCase(this.providerName)) {
            this.providerName = name;
        }
        return altitude;
    }
}
