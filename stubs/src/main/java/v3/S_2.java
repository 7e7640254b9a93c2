// Stand-in for the measurement SDK's health monitor under its shrunk name: the prefs keys and period it samples over.
package v3;

public final class S_2 {
    /** The sampling period (ms). */
    public long a;
    /** The keys of its start time, count and value. */
    public String b;
    public String c;
    public String d;
    public P_2 e;

    /** Counts one event with value into the current period, starting a new one when it has passed. */
    public void record(String value) {
        android.content.SharedPreferences prefs = e.S();
        long now = System.currentTimeMillis();
        long start = prefs.getLong(b, 0L);
        if (start == 0L || now - start > a) {
            prefs.edit().putLong(b, now).putLong(c, 1L).putString(d, value).apply();
        } else {
            prefs.edit().putLong(c, prefs.getLong(c, 0L) + 1L).putString(d, value).apply();
        }
    }
}
