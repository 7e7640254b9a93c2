// Stand-in for the measurement SDK's evaluation state (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

public final class c_2 {
    /** The event as it came in. */
    public d_2 a;
    /** The event as the rules left it. */
    public d_2 b;
    /** Events the rules created. */
    public final ArrayList<d_2> c = new ArrayList<>();

    public c_2(d_2 event) {
        a = event;
        b = event.clone();
    }
}
