package athlete;

import android.os.SystemClock;

import app.sensors2.PowerSample2;
import app.stats.sources.SampleListener;
import app.util2.Listener;
import app.util2.ListenerRegistration;
import collectors.StatsCollector;

/**
 * The athlete's live power: every power sample is passed to the listening display with the time
 * since the source started.
 */
public class AthletePowerSource extends StatsCollector implements Listener {

    private ListenerRegistration registration;
    private long startRealtime;

    @Override
    public synchronized void start() {
        if (registration == null) {
            startRealtime = SystemClock.elapsedRealtime();
            registration = PowerSample2.registry.subscribe(this);
        }
    }

    @Override
    public synchronized void stop() {
        if (registration != null) {
            registration.unregister();
            registration = null;
        }
    }

    @Override
    public void onEvent(Object event) {
        Object target = listener.get();
        if (target instanceof SampleListener && event instanceof PowerSample2) {
            ((SampleListener) target).onSample(((PowerSample2) event).power, SystemClock.elapsedRealtime() - startRealtime);
        }
    }
}
