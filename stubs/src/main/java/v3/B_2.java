// Stand-in for the measurement SDK's feature flag under its shrunk name: a named setting with its default.
package v3;

public final class B_2 {
    public final String name;
    public final Object defaultValue;
    /** The value set at run time, or null for the default. */
    public volatile Object override;

    public B_2(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /** The value: the override when set, else the default (the argument is the value fetched remotely, or null). */
    public Object a(Object remote) {
        Object value = override;
        if (value != null) {
            return value;
        }
        return remote != null ? remote : defaultValue;
    }
}
