// Stand-in for a measurement SDK flag group (obfuscated name kept; AAR not served here): no flag service, so the built-in default.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

public final class G4_2 {
    /** The group's switch: off, as no flag service is present. */
    public static final Supplier<Boolean> p = () -> Boolean.FALSE;

    private G4_2() {
    }
}
