// Stand-in for the measurement SDK's event evaluator (obfuscated name kept; AAR not served here): runs its rules on each event.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class w_2 {
    private final List<p_2> rules;
    /** The latest evaluation. */
    public c_2 c;

    public w_2(List<p_2> rules) {
        this.rules = new ArrayList<>(rules);
    }

    /**
     * Evaluates one event; true when at least one rule ran. A rule that throws makes the whole
     * evaluation fail with K_2.
     */
    public boolean b(d_2 event) throws K_2 {
        c = new c_2(event);
        Z2_2 value = new Z2_2(c);
        try {
            for (p_2 rule : rules) {
                rule.b(this, Collections.singletonList(value));
            }
        } catch (RuntimeException e) {
            throw new K_2("Rule evaluation failed: " + e.getMessage());
        }
        return !rules.isEmpty();
    }
}
