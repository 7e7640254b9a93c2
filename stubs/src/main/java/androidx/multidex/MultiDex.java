// Stand-in for androidx.multidex (AAR not served here).
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    /** Runtimes from API 21 on (and the JVM) load every dex/class themselves, so nothing is left to install. */
    public static void install(Context context) {
    }
}
