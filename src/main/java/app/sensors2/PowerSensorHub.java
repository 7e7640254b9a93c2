/*
 * Hub for derived and simulated sources tied to the power pipeline. The constructor always
 * registers a StatsUpdater on the sensor sink. When the fake power meter preference is on, it also
 * wires a shared power value into stats, ride interval buckets and a 500 ms repeating task. d
 * attaches SPEED_FROM_POWER and SIMULATED_RADAR sources, g detaches the one that matches, and c
 * cancels the timer and unregisters every listener.
 */
package app.sensors2;

import androidx.annotation.Nullable;

import app.home.ui.TaskRunner;
import app.power.RideSession;
import app.stats.sources.StatsUpdater;
import app.sync2.TaskDispatcher;
import app.util2.ListenerRegistration;
import app.util2.RepeatingTimer;
import app.util2.ScheduledTimer;
import com.velvono.xertebc.MainService;
import io.realm.A0_2;
import prefs.PreferenceStore;
import radar.SimulatedRadarSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

public final class PowerSensorHub extends A0_2 {
    /**
     * Every registration added here is undone in c.
     */
    public final List<ListenerRegistration> listeners = new ArrayList<>();
    public final WeakReference<MainService> serviceRef;
    public int counter = 0;
    public RealTimeWorkout speedSource = null;
    public SimulatedRadarSource radarSource = null;

    public RepeatingTimer timer;

    public PowerSensorHub(final MainService service, TaskDispatcher leftDispatcher) {
        super(service);
        serviceRef = new WeakReference<>(service);

        if (PreferenceStore.isEnabled("showFakePowerMeterKey")) {
            // Shared by the stats listener, the interval mapper and the timer task, so each sees
            // the latest fake power value.
            final AtomicReference<Double> power = new AtomicReference<>(0.0);
            listeners.add(new StatsUpdater(service.callbacks, power));

            RideSession rideSession = (RideSession) leftDispatcher.target;
            rideSession.buckets.addListener(new IntervalStateMapper(service, power));

            final Random random = new Random();
            @Nullable ScheduledTimer oldTimer = this.timer;
            if (oldTimer != null) {
                oldTimer.cancel();
            }
            // Runs the fake power task every 500 ms until c cancels it.
            timer = ScheduledTimer.startRepeating(new TaskRunner(this, power, random, service, 4), 500L);
        }
        listeners.add(new StatsUpdater(3, this, service.sensorSink));

    }

    @Override
    public final void c(final MainService service) {
        super.c(service);
        // Stays null when the fake power preference was off.
        @Nullable ScheduledTimer timer = this.timer;
        if (timer != null) {
            timer.cancel();
        }
        speedSource = null;
        for (ListenerRegistration listener : listeners) {
            listener.unregister();
        }

    }

    @Override
    public final void d(final MainService service, final Workout source) {
        if (source == null) {
            return;
        }
        if (!source.isConnected()) {
            return;
        }
        if ("SPEED_FROM_POWER".equals(source.deviceId) && k(source) != null) {
            // The cast requires the match for SPEED_FROM_POWER to be a RealTimeWorkout.
            speedSource = (RealTimeWorkout) k(source);

            s(service, speedSource);
        } else if ("SIMULATED_RADAR".equals(source.deviceId) && k(source) != null) {

            radarSource = (SimulatedRadarSource) k(source);
            s(service, radarSource);
        }
    }

    @Override
    public final void g(
            final MainService service, final Workout source
    ) {
        // The speed source is checked first; a source matching neither is ignored.
        if (speedSource != null && source.matches(speedSource)) {

            speedSource = null;
            u(source);
        } else if (radarSource != null && source.matches(radarSource)) {
            radarSource = null;
            u(source);
        }
    }
}
