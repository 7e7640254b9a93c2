package app.cars;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The count of cars the radar saw pass. Changes are posted on bus, which tells every subscribed
 * listener.
 */
public final class CarCountStore {
    public static final Bus bus = new Bus();
    public static CarCountStore instance;

    public static synchronized CarCountStore getInstance() {
        if (instance == null) {
            instance = new CarCountStore();
        }
        return instance;
    }

    /** Delivers each posted store to the listeners subscribed at that moment. */
    public static final class Bus {
        public final CopyOnWriteArrayList<CarCountListener> listeners = new CopyOnWriteArrayList<>();

        public final void subscribe(CarCountListener listener) {
            this.listeners.addIfAbsent(listener);
        }

        public final void unsubscribe(CarCountListener listener) {
            this.listeners.remove(listener);
        }

        public final void post(CarCountStore store) {
            for (CarCountListener listener : this.listeners) {
                listener.refresh();
            }
        }
    }
}
