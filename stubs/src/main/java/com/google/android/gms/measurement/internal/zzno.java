// Stand-in for the measurement SDK's user property (obfuscated name kept; AAR not served here).
package com.google.android.gms.measurement.internal;

public final class zzno {
    public final String p;
    private final Object value;

    public zzno(String name, Object value) {
        this.p = name;
        this.value = value;
    }

    /** The value; null means the property is to be removed. */
    public Object c() {
        return value;
    }
}
