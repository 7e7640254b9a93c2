// Stand-in for the measurement SDK's stored string preference under its shrunk name: one key of the measurement prefs.
package J0;

import android.content.SharedPreferences;

import java.util.function.Supplier;

public final class a_2 {
    /** The prefs file, read when used (it is opened after this is made). */
    private final Supplier<SharedPreferences> prefs;
    private final String key;

    public a_2(Supplier<SharedPreferences> prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    /** The value, or null. */
    public String k() {
        return prefs.get().getString(key, null);
    }

    /** Stores value; null removes the key. */
    public void l(String value) {
        SharedPreferences.Editor editor = prefs.get().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }
}
