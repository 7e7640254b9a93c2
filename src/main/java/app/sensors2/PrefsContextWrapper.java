/*
 * Wraps a context so that every getSharedPreferences call opens its file with MODE_PRIVATE,
 * whatever mode the caller asked for.
 */
package app.sensors2;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

public final class PrefsContextWrapper extends ContextWrapper {
    @Override // android.content.ContextWrapper, android.content.Context
    public final SharedPreferences getSharedPreferences(String str, int i) {
        return super.getSharedPreferences(str, Context.MODE_PRIVATE);
    }

    public PrefsContextWrapper(Context context) {
        super(context);
    }
}
