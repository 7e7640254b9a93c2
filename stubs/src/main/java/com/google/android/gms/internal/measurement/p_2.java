// Stand-in for the measurement SDK's event rule (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

import java.util.List;

public interface p_2 {
    /** Runs the rule in scope on its arguments; a h_2 result is the rule's status. */
    o_2 b(Object scope, List<o_2> arguments);
}
