// Stand-in for the measurement SDK's config under its shrunk name: flags and the manifest's settings.
package v3;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class d_2 extends I7.d_2 {
    /** The app that gets fast debug logging (from the debug.firebase.analytics.app property), or null. */
    public String c;

    public d_2(g0_2 core) {
        super(core);
    }

    /** The manifest's meta-data, or null when it cannot be read. */
    public Bundle a0() {
        try {
            android.content.Context context = core().a;
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            g().f.b(e, "Failed to load metadata: Package name not found");
            return null;
        }
    }

    /** A manifest boolean, or null when absent. */
    public Boolean U(String key) {
        Bundle metadata = a0();
        if (metadata == null || !metadata.containsKey(key)) {
            return null;
        }
        return metadata.getBoolean(key);
    }

    /** A manifest consent default as a tri-state. */
    public p0_2 S(String key) {
        Bundle metadata = a0();
        Object value = metadata == null ? null : metadata.get(key);
        if (value == null) {
            return p0_2.UNINITIALIZED;
        }
        if (Boolean.TRUE.equals(value) || "granted".equals(value)) {
            return p0_2.GRANTED;
        }
        if (Boolean.FALSE.equals(value) || "denied".equals(value)) {
            return p0_2.DENIED;
        }
        return p0_2.UNINITIALIZED;
    }

    /** Whether the flag is on for appId (null: this app). */
    public boolean V(String appId, B_2 flag) {
        return Boolean.TRUE.equals(flag.a(null));
    }

    /** Whether this runs in the measurement service's own package (never for an app). */
    public boolean Z() {
        return false;
    }
}
