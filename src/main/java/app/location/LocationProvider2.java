package app.location;

import java.util.ArrayList;
import java.util.function.Consumer;

import weather.model.DataField;

/** The conditions where the rider is, as the home screen shows them; listeners hear each update. */
public final class LocationProvider2 {
    private static LocationProvider2 instance;
    public final ArrayList listeners = new ArrayList();
    private volatile DataField current;

    public static synchronized LocationProvider2 getInstance() {
        if (instance == null) {
            instance = new LocationProvider2();
        }
        return instance;
    }

    /** The latest conditions; null before the first update. */
    public final DataField getCurrentData() {
        return this.current;
    }

    public final void publish(DataField data) {
        this.current = data;
        for (Object listener : new ArrayList(this.listeners)) {
            ((Consumer) listener).accept(data);
        }
    }
}
