// Stand-in for the measurement SDK's event-rule function group (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

public abstract class t_2 {
    /** The G_2 names this group answers to. */
    public final ArrayList<G_2> a = new ArrayList<>();

    /** Runs the named function on already evaluated arguments; scope is the evaluation scope. */
    public abstract o_2 b(String name, Object scope, List<o_2> arguments);
}
