package app.sensors2;

import app.core.Component;
import bundle.Ticks;

/**
 * The service component that knows which side the coming pedal events belong to (state 5 to 8;
 * -1 while unknown). listener is asked to refresh, at most every 5 s, while the state is unknown.
 */
public final class StateMonitor implements Component {
    public volatile int state = -1;
    public long lastCheck;
    public Ticks listener;
}
