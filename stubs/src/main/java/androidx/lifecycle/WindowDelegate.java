// Stand-in for the androidx.lifecycle key/value hand-off (AAR not served here), under the name a screen reads it by.
package androidx.lifecycle;

/** The same shared store as z_2.c(). */
public class WindowDelegate extends z_2 {
    public static WindowDelegate getInstance() {
        return (WindowDelegate) c();
    }

    public Object get(String key) {
        return b(key);
    }
}
