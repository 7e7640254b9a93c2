// Stand-in for a minified androidx.lifecycle holder (AAR not served here): a process-wide key/value hand-off.
package androidx.lifecycle;

import java.util.HashMap;

/** Screens leave objects here by key for the next screen to pick up. */
public class z_2 {
    private static z_2 instance;

    public HashMap a = new HashMap();

    public static synchronized z_2 c() {
        if (instance == null) {
            instance = new WindowDelegate();
        }
        return instance;
    }

    public synchronized Object b(String key) {
        return a.get(key);
    }

    public synchronized void d(Object value, String key) {
        a.put(key, value);
    }
}
