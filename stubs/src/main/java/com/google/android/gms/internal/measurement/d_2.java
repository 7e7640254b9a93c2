// Stand-in for the measurement SDK's evaluated event (obfuscated name kept; AAR not served here): name, time and parameters.
package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class d_2 implements Cloneable {
    public String a;
    public long b;
    public final Map<String, Object> c;

    public d_2(String name, long timestamp, Map<String, Object> params) {
        this.a = name;
        this.b = timestamp;
        this.c = new HashMap<>(params);
    }

    @Override
    public d_2 clone() {
        return new d_2(a, b, c);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof d_2)) {
            return false;
        }
        d_2 other = (d_2) o;
        return b == other.b && Objects.equals(a, other.a) && c.equals(other.c);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b, c);
    }
}
