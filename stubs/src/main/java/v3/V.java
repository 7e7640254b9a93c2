// Stand-in for the measurement SDK's install-referrer reader under its shrunk name.
package v3;

import android.content.Intent;
import android.content.pm.PackageManager;

public final class V {
    public final g0_2 b;

    public V(g0_2 core) {
        this.b = core;
    }

    /** Whether the Play Store's referrer service can be bound. */
    public boolean c() {
        PackageManager pm = b.a.getPackageManager();
        Intent intent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setPackage("com.android.vending");
        return !pm.queryIntentServices(intent, 0).isEmpty();
    }

    /** Whether a referrer was already stored. */
    public boolean d() {
        return b.h.x.k() != null;
    }
}
