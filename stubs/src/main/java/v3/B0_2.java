// Stand-in for the measurement SDK's consent-framework listener under its shrunk name: re-reads the TCF data when it changes.
package v3;

import android.content.SharedPreferences;

public final class B0_2 implements SharedPreferences.OnSharedPreferenceChangeListener {
    /** The measurement told of the change. */
    public w0_2 a;

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key != null && key.startsWith("IABTCF_") && a != null) {
            a.l0();
        }
    }
}
