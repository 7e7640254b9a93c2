// Stand-in for androidx.lifecycle (lifecycle-runtime AAR not served here): the app's minified name for Lifecycle.Event.
package androidx.lifecycle;

public enum m_2 {
    ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY;

    /** The served Lifecycle.Event of the same name. */
    public Lifecycle.Event event() {
        return Lifecycle.Event.valueOf(name());
    }
}
