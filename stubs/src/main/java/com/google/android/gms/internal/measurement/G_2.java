// Stand-in for the measurement SDK's event-rule function name (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

public final class G_2 {
    private final String name;

    public G_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
