// Stand-in for appcompat's ActivityRecreator under its shrunk name: the platform methods it calls, found by reflection.
package F;

import android.os.IBinder;

import java.lang.reflect.Method;

public final class c_2 {
    /** ActivityThread.performStopActivity(IBinder, boolean, String), or null where it does not exist. */
    public static final Method d = find(IBinder.class, boolean.class, String.class);
    /** ActivityThread.performStopActivity(IBinder, boolean), or null where it does not exist. */
    public static final Method e = find(IBinder.class, boolean.class);

    private c_2() {
    }

    private static Method find(Class<?>... parameters) {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getDeclaredMethod("performStopActivity", parameters);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
