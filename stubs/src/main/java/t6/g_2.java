// Stand-in for kotlin.jvm.internal.FunctionReferenceImpl under its shrunk name, handed on to kotlin-stdlib.
package t6;

import kotlin.jvm.internal.FunctionReferenceImpl;

public abstract class g_2 extends FunctionReferenceImpl {
    public g_2(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
