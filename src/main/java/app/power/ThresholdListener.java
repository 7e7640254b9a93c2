/*
 * Watches smoothed power against the main model's Kalman estimate. On the first crossing while the
 * session is not running, it marks the session running, records the time and posts a
 * BreakthroughBroadcaster with the estimate and the power to the main thread. Once power is back
 * at or below the estimate, running clears if at least 10 units of DateFormats.now have passed
 * since the crossing.
 */
package app.power;

import com.velvono.xertebc.MainService;

import io.realm.Q_2;


import app.metrics.DateFormats;
import app.ride.data.RideSample;
import app.ui2.BreakthroughBroadcaster;
import app.util2.PermissionHelper;

public final class ThresholdListener extends RollingAverager {
    public final RideSession owner;
    public final MainService service;

    public ThresholdListener(RideSession rideSession, MainService mainService) {
        // The value 5 configures the parent RollingAverager.
        super(5);
        this.owner = rideSession;
        this.service = mainService;
    }

    @Override // app.power.RollingAverager
    public final void onSmoothedSample(Q_2 realm, double d) {
        RideSession rideSession = this.owner;
        rideSession.rideData.getPowerCurrent();
        RideSample rideSample = rideSession.rideData;
        double d3 = rideSample.kalmanState.estimate;
        rideSample.getHeartRate();
        // True when power d is above the estimate d3. For example, an estimate of 300 and power of
        // 310 give -10, which is below 0.
        boolean z = d3 - d < 0.0d;
        if (z && !rideSession.running) {
            rideSession.running = true;
            rideSession.thresholdSince = DateFormats.now();
            MainService mainService = this.service;
            PermissionHelper.runOnMainThread(new BreakthroughBroadcaster(mainService, d3, d));
        }
        if (!z) {
            long jNow = DateFormats.now() - rideSession.thresholdSince;
            if (rideSession.running) {
                if (jNow >= 10) {
                    rideSession.running = false;
                }
            }
        }
    }
}
