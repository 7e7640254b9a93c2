package stream;

import io.hammerhead.karooext.aidl.f_2;

/**
 * One registration with the Karoo system, under its id: it registers itself with the service and
 * removes itself again.
 */
public abstract class DataStreamBase {

    private final String id;

    protected DataStreamBase(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public abstract void register(f_2 service);

    public abstract void unregister(f_2 service);
}
