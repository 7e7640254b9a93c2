// Stand-in for the measurement SDK's default-event-parameters message (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class c1_2 {
    final List<f1_2> params = new ArrayList<>();
    long time;

    public static b1_2 B() {
        return new b1_2(new c1_2());
    }

    /** Sets the message's time field. */
    public static void y(long time, c1_2 message) {
        message.time = time;
    }

    /** Protocol-buffer wire form: each parameter as field 1, the time as field 2. */
    public byte[] c() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (f1_2 p : params) {
            bytes(out, 1, p.c());
        }
        varint(out, 2 << 3);
        varint(out, time);
        return out.toByteArray();
    }

    c1_2 copy() {
        c1_2 m = new c1_2();
        m.params.addAll(params);
        m.time = time;
        return m;
    }

    static void varint(ByteArrayOutputStream out, long v) {
        while ((v & ~0x7fL) != 0) {
            out.write((int) (v & 0x7f) | 0x80);
            v >>>= 7;
        }
        out.write((int) v);
    }

    static void bytes(ByteArrayOutputStream out, int field, byte[] b) {
        varint(out, field << 3 | 2);
        varint(out, b.length);
        out.write(b, 0, b.length);
    }
}
