/*
 * Forwards live power samples from the running service's data sink to the listening display. start
 * subscribes once and notes the start time, and each sample's value is then passed on with the
 * milliseconds elapsed since then. stop unsubscribes, and a later start subscribes again with a
 * fresh clock.
 */
package athlete;

import android.os.SystemClock;

import app.sensors2.BaseSample;
import app.sensors2.WeakSubscriber;
import app.stats.sources.SampleListener;
import app.util2.Listener;
import app.util2.ListenerRegistration;
import collectors.StatsCollector;

import com.velvono.xertebc.MainService;

/**
 * The athlete's live power: every power sample on the service's power bus (dataSink) is passed to
 * the listening display with the time since the source started.
 */
public class AthletePowerSource extends StatsCollector implements Listener {

    private ListenerRegistration registration;
    /**
     * Elapsed realtime when start subscribed; for example, a sample arriving 1500 ms later is
     * passed 1500.
     */
    private long startRealtime;

    @Override
    public synchronized void start() {
        MainService service = MainService.getInstance();
        // A second start while subscribed is ignored, so the clock is not reset; with no service
        // nothing subscribes, and a later start can retry.
        if (registration == null && service != null) {
            startRealtime = SystemClock.elapsedRealtime();
            registration = new WeakSubscriber(service.dataSink) {
                @Override
                public void onEvent(Object event) {
                    AthletePowerSource.this.onEvent(event);
                }
            };
        }
    }

    @Override
    public synchronized void stop() {
        if (registration != null) {
            registration.unregister();
            // Cleared so a later start subscribes anew and restarts the clock.
            registration = null;
        }
    }

    @Override
    public void onEvent(Object event) {
        Object target = listener.get();
        // Events that are not samples are dropped, as is every event when the listener is absent
        // or is not a SampleListener.
        if (target instanceof SampleListener && event instanceof BaseSample) {
            ((SampleListener) target).onSample(((BaseSample) event).getValue(), SystemClock.elapsedRealtime() - startRealtime);
        }
    }
}
