// Stand-in for Play services' ArrayUtils (AAR not served here): the helper the app calls.
package com.google.android.gms.common.util;

import java.util.Collection;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** Unboxes the values in iteration order; null gives null. */
    public static int[] toPrimitiveArray(Collection<Integer> values) {
        if (values == null) {
            return null;
        }
        int[] out = new int[values.size()];
        int i = 0;
        for (Integer v : values) {
            out[i++] = v;
        }
        return out;
    }
}
