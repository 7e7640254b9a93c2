// Stand-in for the measurement SDK's default-event-parameters builder (obfuscated name kept; AAR not served here).
package com.google.android.gms.internal.measurement;

public final class b1_2 {
    /** The message being built. */
    public c1_2 p;
    private boolean built;

    b1_2(c1_2 message) {
        this.p = message;
    }

    /** Copies the message first if a() already handed it out, so that one stays unchanged. */
    public void c() {
        if (built) {
            p = p.copy();
            built = false;
        }
    }

    public b1_2 e(e1_2 param) {
        c();
        p.params.add(param.param);
        return this;
    }

    public c1_2 a() {
        built = true;
        return p;
    }
}
