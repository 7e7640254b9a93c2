package app.ui2;

/** The map's location source listener: locations go to its binder delegate. */
public final class LocationSourceListener {
    public final Object delegate;

    public LocationSourceListener(Object delegate) {
        this.delegate = delegate;
    }
}
