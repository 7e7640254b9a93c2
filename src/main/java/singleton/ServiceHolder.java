/*
 * Hands out one lazily made ContextHelper, built under a lock on the shared instance, preferring
 * the application context over the one passed; contexts given after the first call are ignored.
 */
package singleton;

import android.content.Context;

import helpers.ContextHelper;

public final class ServiceHolder {

    public static final ServiceHolder instance = new ServiceHolder();

    public ContextHelper helper = null;

    public static ContextHelper getHelper(Context applicationContext) {
        ServiceHolder serviceHolder = instance;
        ContextHelper result;
        synchronized (serviceHolder) {
            if (serviceHolder.helper == null) {
                if (applicationContext.getApplicationContext() != null) {
                    applicationContext = applicationContext.getApplicationContext();
                }
                serviceHolder.helper = new ContextHelper(applicationContext, 2);
            }
            result = serviceHolder.helper;
        }
        return result;
    }
}
