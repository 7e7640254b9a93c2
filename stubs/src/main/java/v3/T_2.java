// Stand-in for the measurement SDK's stored long preference under its shrunk name.
package v3;

public final class T_2 {
    private final P_2 prefs;
    private final String key;
    private final long defaultValue;

    public T_2(P_2 prefs, String key, long defaultValue) {
        this.prefs = prefs;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public long a() {
        return prefs.S().getLong(key, defaultValue);
    }

    public void b(long value) {
        prefs.S().edit().putLong(key, value).apply();
    }
}
