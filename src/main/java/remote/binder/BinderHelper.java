package remote.binder;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * A helper chosen by kind: 23 is the shared one that knows the application (attachApp), 4 the
 * buffer factory the data pipeline is built with.
 */
public final class BinderHelper {
    public static BinderHelper sharedInstance;

    public final int kind;
    public WeakReference<Context> app = new WeakReference<>(null);

    public BinderHelper(int kind) {
        this.kind = kind;
    }

    /** Lets the shared helper (made when missing) know the application context belongs to. */
    public static synchronized void attachApp(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new BinderHelper(23);
        }
        Context application = context.getApplicationContext();
        sharedInstance.app = new WeakReference<>(application != null ? application : context);
    }
}
