// Stand-in for kotlin.jvm.internal.Reflection under its shrunk package: the member the app calls, handed on to kotlin-stdlib.
package t6;

import kotlin.reflect.KClass;

public final class Reflection {
    private Reflection() {
    }

    public static KClass getOrCreateKotlinClass(Class javaClass) {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(javaClass);
    }
}
