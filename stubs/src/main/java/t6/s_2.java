// Stand-in for kotlin.jvm.internal.Reflection's lambda rendering under its shrunk name, handed on to kotlin-stdlib.
package t6;

import kotlin.jvm.internal.FunctionBase;

public final class s_2 {
    private s_2() {
    }

    /** renderLambdaToString: the lambda's signature as Kotlin would print it. */
    public static String a(FunctionBase lambda) {
        return kotlin.jvm.internal.Reflection.renderLambdaToString(lambda);
    }
}
