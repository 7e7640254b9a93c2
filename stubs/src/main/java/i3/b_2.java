// Stand-in for Play services' package-manager wrapper under its shrunk name: the member the app calls.
package i3;

import android.content.Context;

public final class b_2 {
    public final Context context;

    private b_2(Context context) {
        this.context = context;
    }

    /** packageManager: the wrapper for context's app. */
    public static b_2 a(Context context) {
        return new b_2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** isCallerInstantApp. */
    public boolean d() {
        return context.getPackageManager().isInstantApp();
    }
}
