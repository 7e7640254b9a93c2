package app.sensors2;

import com.velvono.xertebc.MainService;

import bundle.Ticks;

/**
 * The device component that knows which side the coming pedal events belong to (state 5 to 8;
 * -1 while unknown). listener is asked to refresh, at most every 5 s, while the state is unknown.
 */
public final class StateMonitor extends SensorBase {
    public volatile int state = -1;
    public long lastCheck;
    public Ticks listener;

    public StateMonitor(MainService service) {
        super(service);
    }

    /** Holds no channel or subscription of its own, so there is nothing to free. */
    @Override
    public final void release() {
    }
}
