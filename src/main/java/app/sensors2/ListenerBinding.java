/*
 * Subscribes a trainer device to the main service's data sink and forwards each received sample to
 * the trainer's display configuration. The constructor subscribes only when the weak service
 * reference still resolves and the sink is non-null. accept routes every event to dispatch, and
 * unregister cancels the subscription. mode decides how the trainer is viewed: 0 as a
 * FitnessTrainerSensor gated by its ride config, anything else as a PowerTrainerBase gated by its
 * powermatch flag.
 */
package app.sensors2;

import com.velvono.xertebc.MainService;

import bus.EventBus;
import app.recording.display.RecordingDisplayConfig;
import disposal.SubscriptionCanceller;
import functions.EventConsumer;
import observers.Subscription;
import sinks.DataSink;
import util.Dispatcher;
import app.util2.ListenerRegistration;

import java.lang.ref.WeakReference;

public final class ListenerBinding extends ListenerRegistration implements Dispatcher, EventConsumer {
    public final int mode;
    public Subscription subscription;
    public final SensorBase trainer;

    public ListenerBinding(SensorBase sensorBase, WeakReference service, int mode) {
        super(null, null);
        this.mode = mode;
        this.trainer = sensorBase;
        // A null or cleared reference leaves subscription null, and unregister then does nothing.
        if (service != null) {
            Object mainService = service.get();
            if (mainService != null) {
                EventBus bus;
                // Both branches read the same dataSink field.
                switch (mode) {
                    case 0:
                        bus = ((MainService) mainService).dataSink;
                        break;
                    default:
                        bus = ((MainService) mainService).dataSink;
                        break;
                }
                if (bus != null) {
                    Subscription subscription = this.subscription;
                    if (subscription != null) {
                        SubscriptionCanceller.cancel(subscription);
                    }
                    // The subscription is built around this binding, which is the EventConsumer
                    // whose accept forwards to dispatch.
                    Subscription subscription2 = new Subscription(this);
                    bus.subscribe(subscription2);
                    this.subscription = subscription2;
                }
            }
        }
    }

    @Override
    public final void accept(Object obj) {
        dispatch(obj);
    }

    @Override
    public final void unregister() {
        // Clearing the field after cancelling makes a second call do nothing.
        Subscription subscription = this.subscription;
        if (subscription != null) {
            SubscriptionCanceller.cancel(subscription);
            this.subscription = null;
        }
    }

    @Override
    public final void dispatch(Object event) {
        long timestamp;
        double getValue;
        switch (this.mode) {
            case 0:
                // The event must be an AppBoundTask, or the cast throws. A sample stamped 1000
                // with value 250 becomes TimedValue(250, 1000) in the pairing's gauges sink.
                BaseSample sample = (AppBoundTask) event;
                FitnessTrainerSensor sensor = (FitnessTrainerSensor) this.trainer;
                // The sample is dropped while the ride config is inactive or the trainer has no
                // pairing.
                if (sensor.rideConfig.isActive()) {
                    RecordingDisplayConfig recordingDisplayConfig = sensor.pairing;
                    if (recordingDisplayConfig != null) {
                        timestamp = sample.timestamp;
                        getValue = sample.getValue();
                        TimedValue timedValue = new TimedValue(getValue, timestamp);
                        DataSink dataSink = (DataSink) recordingDisplayConfig.gauges;
                        dataSink.push(timedValue);
                    }
                }
                break;
            default:
                BaseSample sample2 = (AppBoundTask) event;
                PowerTrainerBase powerTrainerBase = (PowerTrainerBase) this.trainer;
                // The sample is dropped while powermatch is off; config is final and set in the
                // PowerTrainerBase constructor, but is still checked.
                if (powerTrainerBase.powerMatch.isActive()) {
                    RecordingDisplayConfig recordingDisplayConfig2 = powerTrainerBase.config;
                    if (recordingDisplayConfig2 != null) {
                        timestamp = sample2.timestamp;
                        getValue = sample2.getValue();
                        TimedValue timedValue2 = new TimedValue(getValue, timestamp);
                        DataSink dataSink2 = (DataSink) recordingDisplayConfig2.gauges;
                        dataSink2.push(timedValue2);
                    }
                }
                break;
        }
    }
}
