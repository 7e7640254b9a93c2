// Stand-in for kotlin.jvm.internal.Reflection's factory holder under its shrunk name: the field the app reads.
package t6;

import kotlin.jvm.internal.ReflectionFactory;

public final class r_2 {
    /** The factory that renders lambdas and builds class references. */
    public static final ReflectionFactory a = new ReflectionFactory();

    private r_2() {
    }
}
