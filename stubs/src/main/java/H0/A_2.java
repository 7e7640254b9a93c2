// Stand-in for the image loader's factory (shrunk name): the call the app makes.
package H0;

import android.content.Context;

public final class A_2 {
    private A_2() {
    }

    /** A new loader bound to the application context. */
    public static q a(Context context) {
        return new x_2(context.getApplicationContext());
    }
}
