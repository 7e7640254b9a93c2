// Stand-in for the measurement SDK's per-app event-rule config (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

public final class O0_2 {
    public final List<p_2> rules = new ArrayList<>();

    /** The number of rules; 0 means evaluation is skipped. */
    public int o() {
        return rules.size();
    }
}
