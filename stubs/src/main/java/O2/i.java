// Stand-in for the data transport's TransportContext under its shrunk name: a backend, its extras and a priority.
package O2;

public final class i {
    public final String backendName;
    public final byte[] extras;
    public final int priority;

    public i(String backendName, byte[] extras, int priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    /** withPriority. */
    public i b(int priority) {
        return new i(backendName, extras, priority);
    }
}
