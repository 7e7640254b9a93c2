/*
 * Singleton that picks one elevation value from several detectors and broadcasts it. init sets the
 * service, builds the detectors and subscribes to location updates. Each fix goes to every
 * detector, and the first usable value in priority order is passed to the activity tracker and
 * posted to observers. Throughout, -1000 means there is no reading.
 */
package com.velvono.xertebc.elevation;

import android.location.Location;

import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Model.ActivityElevationTracker;
import com.velvono.xertebc.Utils.AndroidVersion;
import com.velvono.xertebc.Utils.XertLogger;
import com.velvono.xertebc.location.LocationService;
import com.calvifen.observer.ElevationMonitorListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ElevationMonitor implements LocationService.Listener {

    public static ElevationMonitor Instance = null;
    /**
     * Created lazily and not synchronized; close sets Instance back to null, so the next call
     * builds a fresh monitor.
     */
    public static ElevationMonitor instance() {
        if (Instance == null) {
            Instance = new ElevationMonitor();
        }
        return Instance;
    }

    public MainService mainService;
    public ArrayList<ElevationDetector> elevationDetectors;
    public double elevation;

    // Name of the last elevation source used
    public String source() {
        return source;
    }
    public String source;

    public void init(MainService mainService) {
        this.mainService = mainService;
        this.initDetectors();
        LocationService.instance().addListener(this);

        ActivityElevationTracker.instance().init(mainService);
    }

    /**
     * Existing detectors are closed first, so a repeated call does not leave their sensor
     * listeners registered. The barometric detector is skipped on a simulator.
     */
    public final void initDetectors() {
        for (ElevationDetector ed : elevationDetectors ) {
            ed.close();
        }
        elevationDetectors.clear();

        addDetector(new GPSElevationDetector(this));
        if (!AndroidVersion.isSimulator()) {
            addDetector(new PressureElevationDetector(this));
        }
    }

    public ElevationMonitor() {
        elevationDetectors = new ArrayList<>();
        // -1000 is the no-reading sentinel that currentElevation also returns.
        elevation = -1000;
        source = "";
    }

    public MainService getService() {
        return mainService;
    }

    public void addDetector(ElevationDetector ed) {
        elevationDetectors.add(ed);
        // Lower priority numbers sort first, so the pressure detector (0) is consulted before GPS
        // (1).
        Collections.sort(elevationDetectors, new Comparator<ElevationDetector>() {
            @Override
            public int compare(ElevationDetector ed1, ElevationDetector ed2) {
                return ed1.priority() < ed2.priority() ? -1 : 1;
            }
        });
    }

    /**
     * Returns the reading of the first detector that is available and does not report -1000, and
     * records its name as the source. Returns -1000 when no detector has a reading.
     */
    public double currentElevation() {
        for (ElevationDetector ed : elevationDetectors) {
            if (!ed.isAvailable()) { continue; }

            double elv = ed.currentElevation();
            if (elv == -1000) { continue; }

            updateSource(ed.name(), elv);
            return elv;

        }
        return -1000.0;
    }

    public final void updateSource(String newSrc, double currElevation) {
        // Logs only when the source actually changes, compared without regard to case.
        if (newSrc.equalsIgnoreCase(this.source)) return;

        this.source = newSrc;
        XertLogger.log("ELV src chg: " + newSrc +",el=" + (int)currElevation);
    }

    public void close() {
        LocationService.instance().removeListener(this);
        for (ElevationDetector ed : elevationDetectors ) {
            ed.close();
        }
        elevationDetectors.clear();
        Instance = null;
    }
    @Override
    public void didUpdateLocation(Location location, Location previousLocation, String source, int quality) {
        // Detectors get the fix before currentElevation runs, so the GPS detector judges the
        // newest location.
        for (ElevationDetector ed : elevationDetectors ) {
            ed.onLocationChange(location);
        }

        elevation = currentElevation();
        if (elevation != -1000) {
            // Report available elevation
            ActivityElevationTracker.instance().didUpdateElevation(elevation);
            ElevationMonitorListener.post(this);
        }
    }
}
