/*
 * Computes a day/night state for a WindowDelegate in one of two modes chosen by the constructor.
 * Mode 0 wraps the PowerManager and reports 2 while power-save mode is on. Mode 1 wraps a Worker
 * whose target is a SunCache and reports 2 when it is night at the device's last known location.
 * computeState returns 1 in every other case. createIntentFilter lists power-save changes for mode
 * 0 and time, time-zone and minute-tick actions for mode 1.
 */
package app.monitor;

import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;

import java.util.Calendar;

import app.head2head.AthleteSource;
import app.report.ErrorReporter;
import app.workout.Worker;

public final class NightModeMonitor extends AthleteSource
{
    public final int mode;
    public final WindowDelegate owner;
    /**
     * Holds a PowerManager in mode 0 and a Worker in mode 1. computeState casts it according to
     * mode.
     */
    public final Object source;
    
    /**
     * In mode 1 the worker's target must be a SunCache, its payload a Context and its extra a
     * LocationManager, because computeState casts them to these types.
     */
    public NightModeMonitor(WindowDelegate windowdelegate, Worker worker) {
        super(windowdelegate);
        mode = 1;
        source = worker;
        owner = windowdelegate;
    }
    
    public NightModeMonitor(WindowDelegate windowdelegate,final Context context) {
        super(windowdelegate);
        mode = 0;
        final Context applicationContext = context.getApplicationContext();
        // In mode 0 the power service is fetched through the application context, and the context
        // itself is not kept.
        source =  (PowerManager) applicationContext.getSystemService("power");
        owner = windowdelegate;
    }
    
    @Override
    public final IntentFilter createIntentFilter() {
        // Any mode other than 1 gets the power-save filter.
        switch (mode) {
            default:
                final IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
                return intentFilter;
            case 1:
                final IntentFilter intentFilter2 = new IntentFilter();
                intentFilter2.addAction("android.intent.action.TIME_SET");
                intentFilter2.addAction("android.intent.action.TIMEZONE_CHANGED");
                intentFilter2.addAction("android.intent.action.TIME_TICK");
                return intentFilter2;
        }
    }
    
    @Override
    public final int computeState() {
        boolean b = false;
        switch (this.mode) {
            default:
                // With power-save on this returns 2; otherwise control falls through to return 1.
                if (Accumulator.isPowerSaveMode((PowerManager)source)) {
                    return 2;
                }
                break;
            case 1:
                final Worker worker = (Worker)source;
                final SunCache cache = (SunCache)worker.target;
                // The cached answer is reused until nextUpdate. For example, a nextUpdate one
                // minute after sunset keeps the day result until that moment.
                if (cache.nextUpdate > System.currentTimeMillis()) {
                    b = cache.isNight;
                }
                else {
                    final Context context = (Context)worker.payload;
                    final LocationManager locationManager = (LocationManager)worker.extra;
                    Location lastKnownLocation = null;
                    // The network fix is read only when this check returns 0. A disabled provider
                    // or any exception leaves it null.
                    if (ErrorReporter.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        try {
                            if (locationManager.isProviderEnabled("network")) {
                                lastKnownLocation = locationManager.getLastKnownLocation("network");
                            }
                        }
                        catch (Exception ex) {
                            lastKnownLocation = null;
                        }
                    }
                    Location gpsLocation = null;
                    if (ErrorReporter.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                        try {
                            if (locationManager.isProviderEnabled("gps")) {
                                gpsLocation = locationManager.getLastKnownLocation("gps");
                            }
                        }
                        catch (Exception ex) {
                            // the GPS fix is optional
                        }
                    }
                    // prefer the newer of the two fixes
                    if (gpsLocation != null && (lastKnownLocation == null || gpsLocation.getTime() > lastKnownLocation.getTime())) {
                        lastKnownLocation = gpsLocation;
                    }
                    boolean b2 = false;
                    if (lastKnownLocation != null) {
                        final long currentTimeMillis = System.currentTimeMillis();
                        // The calculator is a single shared instance created on first use. Each
                        // calculate call overwrites its sunrise, sunset and state fields.
                        if (SunTimesCalculator.instance == null) {
                            SunTimesCalculator.instance = new SunTimesCalculator();
                        }
                        final SunTimesCalculator calculator = SunTimesCalculator.instance;
                        calculator.calculate(currentTimeMillis - 86400000L, lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
                        calculator.calculate(currentTimeMillis, lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
                        // Today's run sets the state read here, and state 1 is taken as night.
                        if (calculator.state == 1) {
                            b2 = true;
                        }
                        // These are copied now because tomorrow's run replaces the calculator's
                        // fields.
                        final long sunrise = calculator.sunrise;
                        final long sunset = calculator.sunset;
                        calculator.calculate(86400000L + currentTimeMillis, lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
                        final long tomorrowSunrise = calculator.sunrise;
                        long currentTimeMillis2;
                        // If either time is -1, the next check comes 43,200,000 ms (12 hours)
                        // later.
                        if (sunrise != -1L && sunset != -1L) {
                            long n;
                            // The next check is one minute after the next sun event. At 14:00,
                            // with sunrise at 06:00 and sunset at 20:00, it is 20:01. After 20:00
                            // it is tomorrow's sunrise plus a minute. Before 06:00 it is 06:01.
                            if (currentTimeMillis > sunset) {
                                n = tomorrowSunrise;
                            }
                            else if (currentTimeMillis > sunrise) {
                                n = sunset;
                            }
                            else {
                                n = sunrise;
                            }
                            currentTimeMillis2 = n + 60000L;
                        }
                        else {
                            currentTimeMillis2 = currentTimeMillis + 43200000L;
                        }
                        // The cache is written only when a location was found.
                        cache.isNight = b2;
                        cache.nextUpdate = currentTimeMillis2;
                    }
                    else {
                        // without a location, 22:00 to 05:59 counts as night
                        final int value = Calendar.getInstance().get(11);
                        // Field 11 is Calendar.HOUR_OF_DAY, so hours 23 and 3 count as night while
                        // 6 and 21 count as day. This result is not cached, so the next call tries
                        // the location again.
                        if (value < 6 || value >= 22) {
                            b2 = true;
                        }
                    }
                    b = b2;
                }
                // A night result in mode 1 returns 2; a day result falls through to 1.
                if (b) {
                    return 2;
                }
                break;
        }
        return 1;
    }
    
    @Override
    public final void refresh() {
        // Both modes update the owner the same way. The mode only affects the filter and the state
        // computation.
        switch (this.mode) {
            default:
                this.owner.applyDayNight(true, true);
                break;
            case 1:
                this.owner.applyDayNight(true, true);
                break;
        }
    }
}
