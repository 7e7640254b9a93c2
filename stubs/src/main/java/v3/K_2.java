// Stand-in for the measurement SDK's logger under its shrunk name: its levels, written to the Android log under "FA".
package v3;

import android.util.Log;

public final class K_2 extends I7.d_2 {
    /** Errors. */
    public final M_2 f = new M_2(Log.ERROR);
    /** Internal errors. */
    public final M_2 g = new M_2(Log.ERROR);
    /** Warnings about the app's own setup. */
    public final M_2 i = new M_2(Log.WARN);
    /** Warnings. */
    public final M_2 k = new M_2(Log.WARN);
    /** Information. */
    public final M_2 l = new M_2(Log.INFO);
    /** Debug. */
    public final M_2 m = new M_2(Log.DEBUG);
    /** Verbose. */
    public final M_2 n = new M_2(Log.VERBOSE);

    public K_2(g0_2 core) {
        super(core);
    }

    /** An app id as it may appear in the log. */
    public static L Q(String appId) {
        return appId == null ? null : new L(appId);
    }
}
