// Stand-in for the measurement SDK's utilities under their shrunk name: the checks the app's start-up makes.
package v3;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicLong;

public final class r1_2 extends I7.d_2 {
    /** A random id for this run (never 0 once set). */
    public final AtomicLong d = new AtomicLong();

    public r1_2(g0_2 core) {
        super(core);
    }

    /** Whether the app holds permission. */
    public boolean N0(String permission) {
        return core().a.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether debugAppId names the app that gets fast debug logging. */
    public boolean M0(String debugAppId, String fastDebugApp) {
        return !TextUtils.isEmpty(debugAppId) && debugAppId.equals(fastDebugApp);
    }

    /** Whether name is a valid event name of the given kind: 1 to 40 letters, digits and underscores, starting with a letter. */
    public boolean I0(String kind, String name) {
        if (name == null || name.isEmpty() || name.length() > 40 || !Character.isLetter(name.charAt(0))) {
            g().f.b(name, "Name is required and must start with a letter. Type, name: " + kind);
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_') {
                g().f.b(name, "Name must consist of letters, digits or _ (underscores). Type, name: " + kind);
                return false;
            }
        }
        return true;
    }

    /** The version of the measurement service (0: none; 1: the SDK itself handles triggers). */
    public long R0() {
        return android.os.Build.VERSION.SDK_INT >= 30 ? 1L : 0L;
    }

    /** Hands the session id to receiver; a failure to deliver is logged. */
    public void f0(com.google.android.gms.internal.measurement.Y receiver, Long sessionId) {
        Bundle result = new Bundle();
        result.putLong("r", sessionId);
        try {
            receiver.f(result);
        } catch (RemoteException e) {
            g().f.b(e, "Error returning long value to wrapper");
        }
    }

    /** Whether the app ids changed: the GMP ids differ, or without them the admob ids. */
    public static boolean x0(String gmpAppId, String storedGmpAppId, String admobAppId, String storedAdmobAppId) {
        if (!TextUtils.isEmpty(gmpAppId)) {
            return !gmpAppId.equals(storedGmpAppId);
        }
        if (!TextUtils.isEmpty(storedGmpAppId)) {
            return true;
        }
        if (!TextUtils.isEmpty(admobAppId)) {
            return !admobAppId.equals(storedAdmobAppId);
        }
        return !TextUtils.isEmpty(storedAdmobAppId);
    }

    /** Whether the measurement receiver is declared and enabled. */
    public static boolean r0(Context context) {
        return componentEnabled(context, "com.google.android.gms.measurement.AppMeasurementReceiver", false);
    }

    /** Whether the measurement service is declared and enabled. */
    public static boolean C0(Context context) {
        return componentEnabled(context, "com.google.android.gms.measurement.AppMeasurementJobService", true);
    }

    private static boolean componentEnabled(Context context, String className, boolean service) {
        try {
            PackageManager pm = context.getPackageManager();
            ComponentName name = new ComponentName(context, className);
            if (service) {
                return pm.getServiceInfo(name, 0).enabled;
            }
            return pm.getReceiverInfo(name, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
