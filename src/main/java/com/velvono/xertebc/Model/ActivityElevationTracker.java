package com.velvono.xertebc.Model;

import com.velvono.common.store.XertStore;
import com.velvono.common.util.XertJSONObject;
import com.velvono.xertebc.MainService;
import com.velvono.xertebc.Utils.RingBuffer;
import com.velvono.xertebc.Utils.XertLogger;
import com.velvono.xertebc.XertActivityManager;
import com.velvono.xertebc.elevation.ElevationChangeEvent;
import com.calvifen.observer.ActivityElevationTrackerListener;

/**
 * Counts climbing with hysteresis: a rise of at least 1 from the running minimum starts a climb,
 * later rises of at least 0.5 from the peak add to it, and a drop of at least 1 ends it.
 */
public class ActivityElevationTracker {

    public static ActivityElevationTracker Instance = null;
    public MainService mainService;
    public ElevationChangeEvent elevationChangeEvent;
    public int state = 0; // 0-lowered, 1-raised
    /**
     * Only the last 10 readings are kept.
     */
    public RingBuffer elevationBuffer = new RingBuffer(10);
    public boolean isTesting = false;

    public double elevationMin; // used as a comparison against the state of lowered
    public double elevationMax; // used as the basis for determing when vertical ascent has been made

    public double totalElevationGain;

    public static ActivityElevationTracker instance() {
        if (Instance == null) {
            Instance = new ActivityElevationTracker();
        }
        return Instance;
    }

    public void init(final MainService service) {

        this.mainService = service;
        this.elevationChangeEvent = new ElevationChangeEvent();

        this.reset();
    }

    public void reset() {

        if (!isTesting) {
            XertLogger.log("AscentTracker reset");
        }

        state = 0;
        totalElevationGain = 0;
        elevationBuffer.clear();

        elevationMin = 0;
        elevationMax = 0;

        elevationChangeEvent = new ElevationChangeEvent();

        if (isTesting) {
            return;
        }

        ActivityElevationTrackerListener.post(this);
    }

    public final boolean shouldRecordElevationChanges() {

        if (isTesting) {
            return true;
        }

        final XertActivityManager am = XertActivityManager.instance();
        // Records only while the activity is in progress and not stopped, and only once init() has
        // set the service; test mode bypasses this.
        return (mainService == null || !am.isActivityInProgress(mainService) || am.isStopped()) ? false : true;
    }

    public void didUpdateElevation(double elevation) {

        if (!shouldRecordElevationChanges()) {
            return;
        }

        ActivityDataTracker adt = ActivityDataTracker.instance();
        // The same event object is reused for every reading.
        elevationChangeEvent.set(elevation);
        adt.post(elevationChangeEvent);

        // Writes to a ring buffer for recording statistics later; the ring buffer also helps to remove noise.
        elevationBuffer.add(new Double(elevation));

        // The first four readings only seed the minimum; detection starts at the fifth.
        if (elevationBuffer.count() <= 4) {
            log("AscentTracker init min elevation, e =" + elevation);
            elevationMin = elevation;
            return;
        }

        // Ascent Detection
        // Only calculates if there are 5 samples or more
        double elAvg = (Double) elevationBuffer.last(); // just use the last value read-in

        double elDelta;

        //---------------------------------------------------
        // state transition version
        switch (state) {

            case 0: // Lowered State, detect rising.  When in this state, the minimum is continually updated.

                // Example: min 100 and reading 101.2 move to rising with gain 1.2 and peak 101.2.
                // Then 101.6 adds nothing, 101.8 adds 0.6, and 100.7 returns to lowered with min
                // 100.7.
                elDelta = elAvg - elevationMin;
                if (elDelta >= 1) {
                    state = 1;
                    elevationMax = elAvg; // init peak measurement
                    recordElevationGain(elDelta);
                } else if (elDelta <= -1) {
                    elevationMin = elAvg;
                }
                break;

            case 1: // Rising State, detect lowered

                elDelta = elAvg - elevationMax;
                if (elDelta <= -1) { // fast drop detected
                    state = 0;
                    elevationMin = elAvg;
                } else if (elDelta >= .5) { // small rise detected
                    recordElevationGain(elDelta);
                    elevationMax = elAvg; // update peak measurement
                }
                break;
        }
    }

    public final void log(String message) {
        if (isTesting) {
            System.out.println(message);
        } else {
            XertLogger.log(message);
        }
    }

    /**
     * Adds to both the in-memory total and the stored activity info. elevationGain() reads the
     * stored value, not totalElevationGain.
     */
    public final void recordElevationGain(double elevationGain) {

        totalElevationGain += elevationGain;

        if (isTesting) {
            return;
        }

        XertStore.instance().modifyActivityInfo(new XertStore.ActivityInfoModifier() {
            @Override
            public void modify(final XertJSONObject activityInfo) {
                double storedGain = activityInfo.getDouble("elevationGain");
                storedGain += elevationGain;
                activityInfo.setDouble(storedGain, "elevationGain");
            }
        });

        ActivityElevationTrackerListener.post(this); // update the UI
    }

    public double elevationGain() {
        XertJSONObject activityInfo = XertStore.instance().activityInfo();
        double elevationGain = activityInfo.getDouble("elevationGain");
        return elevationGain;
    }
}
