// Stand-in for androidx.core's BuildCompat under its shrunk name: the check the app calls.
package h3;

import android.os.Build;

public final class b_2 {
    private b_2() {
    }

    /** True from API 26 (O), where PackageManager answers isInstantApp. */
    public static boolean c() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
