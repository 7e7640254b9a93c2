// Stand-in for the measurement SDK's app identity under its shrunk name: the app's package, versions and ids as start-up fills them.
package v3;

import java.util.List;

public final class F_2 extends I7.d_2 {
    public String c;
    public String d;
    public int e;
    public String f;
    public long g;
    /** The measurement module version. */
    public long h;
    /** The safelisted event names, or null for none. */
    public List<String> i;
    /** 1 for an instant app. */
    public int k;
    /** The Google app id and the admob app id ("" when unknown). */
    public String l;
    public String m;
    public long o;
    /** The app instance id last seen. */
    public String p;

    public F_2(g0_2 core) {
        super(core);
    }

    /** Checks it is not yet initialised; start-up then fills it in and initialises it itself. */
    @Override
    public void P() {
        if (b) {
            throw new IllegalStateException("Can't initialize twice");
        }
    }

    /** The app the debug.firebase.analytics.app property names for fast logging, or "" when it is unset. */
    public String R() {
        String property = System.getProperty("debug.firebase.analytics.app");
        return property != null ? property : "";
    }

    /** The Google app id. */
    public String S() {
        O();
        return l;
    }

    /** The app instance changed: the stored instance id is dropped. */
    public void T() {
        I().h.l(null);
    }
}
