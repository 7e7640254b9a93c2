package app.transport.priority;

/** How urgently a transport context's events are sent; stored by ordinal. */
public enum SessionPolicy {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
