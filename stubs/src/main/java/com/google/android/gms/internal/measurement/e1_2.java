// Stand-in for the measurement SDK's event-parameter builder (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

public final class e1_2 {
    final f1_2 param = new f1_2();

    public e1_2 f(String name) {
        param.name = name;
        return this;
    }
}
