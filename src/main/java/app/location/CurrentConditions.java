package app.location;

import java.util.ArrayList;
import java.util.function.Consumer;

import weather.model.DataField;

/** The conditions where the rider is, as the home screen shows them; listeners hear each update. */
public final class CurrentConditions {
    private static CurrentConditions instance;
    public final ArrayList listeners = new ArrayList();
    private volatile DataField current;

    public static synchronized CurrentConditions getInstance() {
        if (instance == null) {
            instance = new CurrentConditions();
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
