// Stand-in for the measurement SDK's event-parameter builder (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

public final class e1_2 {
    final f1_2 param = new f1_2();

    public e1_2 f(String name) {
        param.name = name;
        return this;
    }

    public e1_2 g(String value) {
        param.stringValue = value;
        return this;
    }

    public e1_2 h(long value) {
        param.longValue = value;
        return this;
    }

    public e1_2 i(double value) {
        param.doubleValue = value;
        return this;
    }
}
