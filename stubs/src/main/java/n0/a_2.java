// Stand-in for androidx.multidex.MultiDex under its shrunk name (AAR not served here): the members the app calls.
package n0;

import android.content.Context;

import java.io.File;

/**
 * Loading an app's secondary dex files. b tells whether the runtime does that itself: ART (the
 * only runtime from API 21, and this app needs API 26) reports a VM version of 2 or more.
 */
public final class a_2 {
    public static final boolean b = isVmMultidexCapable(System.getProperty("java.vm.version"));

    private a_2() {
    }

    /** A "major.minor" VM version of 2.1 or later loads every dex file of the APK. */
    private static boolean isVmMultidexCapable(String version) {
        if (version == null) return false;
        String[] parts = version.split("\\.");
        try {
            int major = Integer.parseInt(parts[0]);
            int minor = parts.length > 1 ? Integer.parseInt(parts[1].replaceAll("\\D.*", "")) : 0;
            return major > 2 || (major == 2 && minor >= 1);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Installs the secondary dex files of sourceApk for a runtime that cannot load them itself.
     * Such runtimes (Dalvik) predate the app's minimum API level, so there is nothing to install
     * on any device the app runs on; the call is refused where it could matter.
     */
    public static void b(Context context, File sourceApk, File dataDir) {
        if (!b) {
            throw new IllegalStateException("Secondary dex loading is not supported below API 21: " + sourceApk);
        }
    }
}
