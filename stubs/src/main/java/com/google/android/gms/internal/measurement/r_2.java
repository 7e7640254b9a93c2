// Stand-in for the measurement SDK's event-rule function call (obfuscated name kept; AAR not served here): a name and its arguments.
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

public final class r_2 implements o_2 {
    public final String o;
    public final ArrayList<o_2> p;

    public r_2(String name, ArrayList<o_2> arguments) {
        this.o = name;
        this.p = arguments;
    }
}
