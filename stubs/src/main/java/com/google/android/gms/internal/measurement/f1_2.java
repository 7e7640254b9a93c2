// Stand-in for the measurement SDK's event-parameter message (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class f1_2 {
    String name = "";
    String stringValue;
    Long longValue;
    Double doubleValue;

    public static e1_2 C() {
        return new e1_2();
    }

    /** Protocol-buffer wire form: name = 1, string value = 2, int value = 3, double value = 5. */
    byte[] c() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        c1_2.bytes(out, 1, name.getBytes(StandardCharsets.UTF_8));
        if (stringValue != null) {
            c1_2.bytes(out, 2, stringValue.getBytes(StandardCharsets.UTF_8));
        }
        if (longValue != null) {
            c1_2.varint(out, 3 << 3);
            c1_2.varint(out, longValue);
        }
        if (doubleValue != null) {
            c1_2.varint(out, 5 << 3 | 1);
            long bits = Double.doubleToLongBits(doubleValue);
            for (int i = 0; i < 8; i++) {
                out.write((int) (bits >>> (8 * i)));
            }
        }
        return out.toByteArray();
    }
}
