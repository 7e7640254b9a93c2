// Stand-in for androidx.core (AAR not served here): the members the app calls.
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    public static float getTranslationY(View view) {
        return view.getTranslationY();
    }

    public static void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }
}
